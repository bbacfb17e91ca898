package cn.fenritor.vip.ui.sykjfkynew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.entity.CordovaAppIdConfig;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.SimpleJsonUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.cmccutils.Constant;
import cn.fenritor.vip.ui.sykjfkynew.utils.cmccutils.PhoneNumberResultInfo;
import com.android.dingtalk.openauth.AuthLoginParam;
import com.android.dingtalk.openauth.DDAuthApiFactory;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.view.AuthLoginCallBack;
import com.cmic.gen.sdk.view.GenAuthLoginListener;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenBackPressedListener;
import com.cmic.gen.sdk.view.GenCheckBoxListener;
import com.cmic.gen.sdk.view.GenCheckedChangeListener;
import com.cmic.gen.sdk.view.GenLoginClickListener;
import com.cmic.gen.sdk.view.GenLoginPageInListener;
import com.ss.android.larksso.CallBackData;
import com.ss.android.larksso.IGetDataCallback;
import com.ss.android.larksso.LarkSSO;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova host activity that answers plugin calls with native sign-in results. Every auth method
 * stores its CallbackContext in CacheData before it starts, and every SDK listener replies through
 * that shared slot. A second call made before the first reply arrives takes over the slot, so the
 * earlier caller never gets an answer.
 */
public class MainActivity extends CordovaActivity implements PermissionInterface {
    Dialog alertDialog;
    private GenAuthnHelper mGenAuthnHelper;
    private GenTokenListener mListener;
    GenAuthThemeConfig.Builder themeConfigBuilder;
    Boolean oneKeyLoginFlag;


    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible again, including the return from an external
        // sign-in app.
        super.onStart();
        notificationSettingsForAppIsOpen();
    }

    /**
     * Replies with the stored app-id suffixes, map keys, platform, device brand and app version as
     * one JSON object. The args value is not read.
     */
    private void getCordovaConfig(String args, CallbackContext callbackContext)  {
        CordovaAppIdConfig cordovaAppIdConfig = new CordovaAppIdConfig();
        cordovaAppIdConfig.setQywxAppIdSuffux(SharedPreferencesUtils.get(PropertiesUtil.WXWORKAPPIDSUFFIX));
        cordovaAppIdConfig.setFsAppIdSuffux(SharedPreferencesUtils.get(PropertiesUtil.FEISHUAPPIDSUFFIX));
        cordovaAppIdConfig.setWxAppIdSuffux(SharedPreferencesUtils.get(PropertiesUtil.WXAPPIDSUFFIX));
        cordovaAppIdConfig.setBdKey(SharedPreferencesUtils.get(PropertiesUtil.BAIDU_MAP_KEY));
        cordovaAppIdConfig.setGdKey(SharedPreferencesUtils.get(PropertiesUtil.GAODE_MAP_KEY));
        cordovaAppIdConfig.setOnlinePlatform(SharedPreferencesUtils.get(PropertiesUtil.ReleasePlatform));
        cordovaAppIdConfig.setDeviceType(Build.BRAND);
        cordovaAppIdConfig.setSfyysd(SharedPreferencesUtils.get(PropertiesUtil.SFYYSD));
        try {
            // If the version lookup fails, the version is left unset and the reply is still sent.
            String verisonName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            cordovaAppIdConfig.setVersion(verisonName);
        } catch (Exception e) {
        }
        callbackContext.success(SimpleJsonUtils.toJson(cordovaAppIdConfig));
    }

    private void getDingdingAuthCode(String args, CallbackContext callbackContext)  {
        try {
            // Stored before any parsing, so a later reply from the DingTalk result path can find
            // it.
            CacheData.getInstance().callbackContext=callbackContext;
            String appKey=SharedPreferencesUtils.get(PropertiesUtil.DINGDINGAPPKEY);
            String domain = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
            // This is a plain substring test on the raw string, not a key lookup. Both overrides
            // are taken only when both words appear anywhere in args. Otherwise the stored
            // preferences are used.
            if(args.contains("appkey") && args.contains("domain")){
                JSONObject jObj = new JSONObject(args);
                appKey=jObj.getString("appkey");
                domain=jObj.getString("domain");
            }
            // The redirect URI is the namespace with "/fcapp" removed. For example, "x/fcapp"
            // becomes "x". The result does not come back here; it arrives outside this method.
            DDAuthApiFactory.createDDAuthApi(this, AuthLoginParam.AuthLoginParamBuilder.newBuilder()
                            .appId(appKey)
                            .redirectUri(domain.replace("/fcapp", "")) // 跳转的目标RedirectUrl
                            .responseType("code")
                            .scope("openid")
                            .prompt("consent")
                            .build())
                    .authLogin();
        } catch (Exception e) {
            // Any parse or SDK error is only printed, and no reply is sent to the callback.
            e.printStackTrace();
        }
    }

    private void getWXWORKAuthCode(String args, CallbackContext callbackContext)  {
        CacheData.getInstance().callbackContext=callbackContext;
        String app_Id=SharedPreferencesUtils.get(PropertiesUtil.WXWORKAPPID);
        String agentId=SharedPreferencesUtils.get(PropertiesUtil.WXWORKAGENTID);
        String schema=SharedPreferencesUtils.get(PropertiesUtil.WXWORKSCHEMA);
        try{
            // The three overrides apply together or not at all. One missing word keeps all three
            // preference values.
            if(args.contains("appid") && args.contains("agentid") && args.contains("schema")){
            JSONObject jObj = new JSONObject(args);
            app_Id=jObj.getString("appid");
            agentId=jObj.getString("agentid");
            schema=jObj.getString("schema");
            }

            IWWAPI iwwapi = WWAPIFactory.createWWAPI(this);
            // The schema is registered before sendMessage so that the reply can be routed back
            // under the same scheme.
            iwwapi.registerApp(schema);
            WWAuthMessage.Req req = new WWAuthMessage.Req();
            req.sch = schema;
            req.appId = app_Id;
            req.agentId = agentId;
            // A fixed state value is sent with every request.
            req.state = "dd";
            iwwapi.sendMessage(req, new IWWAPIEventHandler() {
                @Override
                public void handleResp(BaseMessage resp) {
                    // Only errCode 1 and 2 send an error, and only 0 sends the code. Any other
                    // value or response type leaves the stored callback unanswered.
                    if (resp instanceof WWAuthMessage.Resp) {
                        WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) resp;
                        Log.e("WXWORKAuthCode", "企业微信授权结果:" + authResp.errCode);
                        if (authResp.errCode == 1) {
                            CacheData.getInstance().callbackContext.error(authResp.errCode);
                        } else if (authResp.errCode == 2) {
                            CacheData.getInstance().callbackContext.error(authResp.errCode);
                        } else if (authResp.errCode == 0) {
                            Log.e("WXWORKAuthCode", "企业微信AuthCode:" + authResp.code);
                            CacheData.getInstance().callbackContext.success(authResp.code);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFeishuAuthCode(String args, CallbackContext callbackContext)  {
        try{
            CacheData.getInstance().callbackContext=callbackContext;
            String app_Id=SharedPreferencesUtils.get(PropertiesUtil.FEISHUAPPID);
            // Substring test as above. The preference app id is the default.
            if(args.contains("appid")){
                JSONObject jObj = new JSONObject(args);
                app_Id=jObj.getString("appid");
            }
            ArrayList<String> scopeList = new ArrayList<>();
            scopeList.add("contact:user.employee_id:readonly");
            scopeList.add("contact:user.id:readonly");
            LarkSSO.Builder builder = new LarkSSO.Builder()
                    .setAppId(app_Id)
                    .setServer("Feishu")
                    .setLanguage("zh")
                    .setChallengeMode(false)
                    .setScopeList(scopeList)
                    .setContext(this);
            LarkSSO.inst().startSSOVerify(builder, new IGetDataCallback() {
                @Override
                public void onSuccess(CallBackData callBackData) {
                    Log.e("FeishuAuthCode","Auth success, code is:" + callBackData.code + ",codeVerifier is:" + callBackData.codeVerifier);
                    CacheData.getInstance().callbackContext.success(callBackData.code);
                }

                @Override
                public void onError(CallBackData callBackData) {
                    Log.e("FeishuAuthCode","Auth error, code is:" + callBackData.code + ",codeVerifier is:" + callBackData.codeVerifier);
                    CacheData.getInstance().callbackContext.error(callBackData.code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLocalPhoneNumber(String args, CallbackContext callbackContext)  {
        CacheData.getInstance().callbackContext=callbackContext;

        // Reset on every call, so the agreement box must be ticked again before login can proceed.
        // See the GenAuthLoginListener in initPhoneNumberSDK.
        oneKeyLoginFlag = false;
        // The timeout is in milliseconds: 8000 means 8 s.
        mGenAuthnHelper.setOverTime(8000L);
        Boolean isHideChangePhoneNum=false;
        Boolean isHideAccountLogin=false;
        // Precondition: initPhoneNumberSDK has already set mGenAuthnHelper and themeConfigBuilder.
        // If args lacks either word, nothing starts and the stored callback gets no reply.
        if(args.contains("appid") && args.contains("appkey")){
            try{
                JSONObject jObj = new JSONObject(args);
                String app_id=jObj.getString("appid");
                String app_key=jObj.getString("appkey");
                SharedPreferencesUtils.put(PropertiesUtil.PHONENUMBERAPPID,app_id);
                SharedPreferencesUtils.put(PropertiesUtil.PHONENUMBERAPPKEY,app_key);
                Log.e("本机号码一键登录==", "appid is："+app_id);

                String yszcStr = "";
                if(args.contains("yszc")){
                    yszcStr = jObj.getString("yszc");
                }
                String yhxyStr = "";
                if(args.contains("yhxy")){
                    yhxyStr = jObj.getString("yhxy");
                }
                // Every branch sets the privacy line. The shared builder is reused, so this
                // overwrites whatever links an earlier call set. Each $$...$$ marks the operator
                // clause, and each named link is a (title, url) pair. Unused pairs stay empty.
                if(StringUtils.isNotBlank(yszcStr) && StringUtils.isNotBlank(yhxyStr)){
                    //隐私条款多链接
                    themeConfigBuilder
                            .setPrivacyAlignment("同意服务协议、隐私政策和$$运营商条款$$",
                                    "服务协议", yhxyStr, "隐私政策", yszcStr, "", "",
                                    "", "");
                }else if(StringUtils.isNotBlank(yszcStr)){
                    //隐私条款单链接
                    themeConfigBuilder
                            .setPrivacyAlignment("同意隐私政策和$$运营商条款$$",
                                    "隐私政策", yszcStr, "", "", "",
                                    "", "", "");
                }else if(StringUtils.isNotBlank(yhxyStr)){
                    //隐私条款单链接
                    themeConfigBuilder
                            .setPrivacyAlignment("同意服务协议和$$运营商条款$$",
                                    "服务协议", yhxyStr, "", "", "",
                                    "", "", "");
                }else{
                    //隐私条款无链接
                    themeConfigBuilder
                                .setPrivacyAlignment("同意$$运营商条款$$",
                                        "", "", "", "", "",
                                        "", "", "");
                }

                if(args.contains("isHideChangePhoneNum")){
                    // Only the exact string "1" hides the control. INVISIBLE keeps its space, so
                    // the layout does not shift.
                    isHideChangePhoneNum=("1".equals(jObj.getString("isHideChangePhoneNum")))?true:false;
                }
                if(args.contains("isHideAccountLogin")){
                    isHideAccountLogin=("1".equals(jObj.getString("isHideAccountLogin")))?true:false;
                }
                RelativeLayout empty_layout = new RelativeLayout(this);
                empty_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                LayoutInflater inflater = getLayoutInflater();
                // The throwaway parent only supplies layout params for the inflated root. The view
                // is not attached to it, because the SDK takes it as the auth content view.
                View view = inflater.inflate(R.layout.empty_layout, empty_layout, false);

                RelativeLayout title_return=view.findViewById(R.id.returnId);
                TextView change_phonenum = view.findViewById(R.id.gen_login_auth_change_phonenum_txt);
                if(isHideChangePhoneNum){
                    change_phonenum.setVisibility(View.INVISIBLE);
                }
                TextView otherLogin = view.findViewById(R.id.gen_login_auth_otherlogin_txt);
                if(isHideAccountLogin){
                    otherLogin.setVisibility(View.INVISIBLE);
                }
                // Leaving by the custom back button sends no reply to the page.
                title_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGenAuthnHelper.quitAuthActivity();
                    }
                });
                change_phonenum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty mobile and token with type "otherMobile" tell the page to switch
                        // numbers. The reply is sent before the auth page closes.
                        PhoneNumberResultInfo phoneNumberResultInfo=new PhoneNumberResultInfo();
                        phoneNumberResultInfo.setMobileEnc("");
                        phoneNumberResultInfo.setToken("");
                        phoneNumberResultInfo.setType("otherMobile");
                        String jObj=SimpleJsonUtils.toJson(phoneNumberResultInfo);
                        Log.e("本机号码一键登录==", "callbackContext jObj："+jObj);
                        CacheData.getInstance().callbackContext.success(jObj);
                        mGenAuthnHelper.quitAuthActivity();
                    }
                });
                otherLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same shape as above, with type "accountLogin".
                        PhoneNumberResultInfo phoneNumberResultInfo=new PhoneNumberResultInfo();
                        phoneNumberResultInfo.setMobileEnc("");
                        phoneNumberResultInfo.setToken("");
                        phoneNumberResultInfo.setType("accountLogin");
                        String jObj=SimpleJsonUtils.toJson(phoneNumberResultInfo);
                        Log.e("本机号码一键登录==", "callbackContext jObj："+jObj);
                        CacheData.getInstance().callbackContext.success(jObj);
                        mGenAuthnHelper.quitAuthActivity();
                    }
                });
                themeConfigBuilder
                        .setAuthPageWindowMode(0, 0)
                        .setThemeId(-1)
                        .setAuthContentView(view);
                // The builder is rebuilt so that the privacy line and content view from this call
                // take effect before login starts.
                mGenAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());
                //开始登录流程
                displayLogin();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void displayLogin(){
        // Resets the stored counter and start time for this login attempt.
        SharedPreferencesUtils.put("getPrePhoneTimes", 0);
        SharedPreferencesUtils.put("phoneTimes",System.currentTimeMillis());
        String APP_ID = Constant.APP_ID;
        String APP_KEY = Constant.APP_KEY;
        Log.e("本机号码一键登录==", "APP_ID is："+APP_ID);
        // On API 23 and above without READ_PHONE_STATE, only the permission request (code 3000) is
        // made and loginAuth is not called here.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasReadPerm = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
            if (hasReadPerm != PackageManager.PERMISSION_GRANTED) {
                Log.e("本机号码一键登录==", "requestPermissions");
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 3000);
            } else {
                Log.e("本机号码一键登录==", "SDK_INT >= 23");
                // 3333 is the request code passed to the SDK. The result goes to mListener.
                mGenAuthnHelper.loginAuth(APP_ID, APP_KEY, mListener, 3333);
            }
        } else {
            Log.e("本机号码一键登录==", "开始登录");
            mGenAuthnHelper.loginAuth(APP_ID, APP_KEY, mListener, 3333);
        }
    }

    private void initPhoneNumberSDK(){
        //开启日志打印
        GenAuthnHelper.setDebugMode(true);

        mGenAuthnHelper = GenAuthnHelper.getInstance(this); // 获取sdk实例

        mGenAuthnHelper.setPageInListener(new GenLoginPageInListener() {
            @Override
            public void onLoginPageInComplete(final String jObj) {
                Log.e("本机号码一键登录==进入页面监听==", "JSONObject jsonObj："+jObj);
                // The result codes "200087" and "103000" are not forwarded. Any other code goes to
                // the page as umcResultCode.
                if("200087".equals(jObj) || "103000".equals(jObj)){
                    return;
                }
                PhoneNumberResultInfo phoneNumberResultInfo=new PhoneNumberResultInfo();
                phoneNumberResultInfo.setUmcResultCode(jObj);
                String resultJObj=SimpleJsonUtils.toJson(phoneNumberResultInfo);
                CacheData.getInstance().callbackContext.success(resultJObj);
            }
        });

        String webUrl = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
        if(StringUtils.isNotBlank(webUrl)){
            // Drops the slash after "fcapp", so "x/fcapp/" becomes "x/fcapp" and the suffixes
            // below keep a single slash.
            webUrl=webUrl.replace("fcapp/","fcapp");
        }
        String yysUrl = webUrl+"/qyPrivacy?type=1&notShowBackBtn=1";
        String yszcUrl = webUrl+"/qyPrivacy?type=2";
        // The builder is kept in a field so getLocalPhoneNumber can change it per call and build
        // it again.
        themeConfigBuilder = new GenAuthThemeConfig.Builder()
                .setStatusBar(0xFF147ED2, false)//状态栏背景颜色和字体颜色
                .setClauseLayoutResID(R.layout.title_layout, "returnId")
                .setNavTextSize(20)
                .setNavTextColor(0xFFffffff)//头部标题的字体颜色
                .setNavColor(0xFF0000ff) // 标题栏背景颜色
                .setNumberSize(24,true) // 号码的字体大小和字体加粗(true 加粗  false 不加粗)
                .setNumberColor(0xFF333333) // 号码的字体颜色
                .setNumFieldOffsetY_B(100)
                .setNumFieldOffsetY(100)
                .setLogBtnTextColor(0xFFffffff) // 登录按钮文字颜色
                .setLogBtnImgPath("umcsdk_login_btn_bg") // 登录按钮背景
          .setLogBtnText(" ", 0xFFffffff, 16, false)
                .setLogBtnOffsetY(300)
                .setLogBtn(500, 45) // 按钮宽高的设置
                .setLogBtnMargin(30, 30) // 距离界面左右边距的设置
                .setCheckTipText("请先同意协议条款")
                .setGenBackPressedListener(new GenBackPressedListener() {
                    @Override
                    public void onBackPressed() {

                    }
                })
                .setLogBtnClickListener(new GenLoginClickListener() {
                    @Override
                    public void onLoginClickStart(Context context, JSONObject jObj) {
                        Log.e("本机号码一键登录==点击了一键登录==", "onLoginClickStart jObj："+jObj);
                        // A loading dialog covers the page while the one-key request runs. It
                        // cannot be cancelled by touch, and back is consumed by the key listener.
                        alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(final DialogInterface dialog, final int keyCode,
                                                 final KeyEvent event) {
                                // Any key released dismisses the dialog and clears the field.
                                // onLoginClickComplete checks for null because of this.
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    dialog.dismiss();
                                    alertDialog = null;
                                }
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        alertDialog.show();

                        // The content is set after show() because AlertDialog installs its own
                        // layout when first shown, which would replace a view set earlier.
                        alertDialog.setContentView(LayoutInflater.from(MainActivity.this).inflate(R.layout.loading_alert, null));
                    }

                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jObj) {
                        Log.e("本机号码一键登录==点击了一键登录==", "onLoginClickComplete jObj："+jObj);
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            alertDialog=null;
                        }
                    }
                })
                .setGenCheckBoxListener(new GenCheckBoxListener() {
                    @Override
                    public void onLoginClick(Context context, JSONObject jObj) {
                        Log.e("本机号码一键登录==onLoginClick", jObj.toString());
                    }
                }).setGenCheckedChangeListener(new GenCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                Log.e("本机号码一键登录==是否勾选协议", checked+"");
                oneKeyLoginFlag=checked;
            }
        })
                .setGenAuthLoginListener(new GenAuthLoginListener() {
                    @Override
                    public void onAuthLoginListener(Context context, AuthLoginCallBack authLoginCallBack) {
                        // 勾选协议后才继续一键登录
                        if(oneKeyLoginFlag){
                            authLoginCallBack.onAuthLoginCallBack(true);
                        }else{
                            Toast.makeText(MainActivity.this, "请先同意协议条款", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setCheckedImgPath("umcsdk_check_image")
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckBoxImgPath("umcsdk_check_image", "umcsdk_uncheck_image", 14, 14) // 协议一键登录CheckBox图片切换
                .setPrivacyState(false)
                .setPrivacyAlignment("同意服务协议、隐私政策和$$运营商条款$$",
                        "服务协议", yysUrl, "隐私政策", yszcUrl, "", "",
                        "", "")
                .setPrivacyText(14, 0xFF666666, 0xFF147ED2, false, false) // 运营商协议文字大小 颜色
                    .setClauseColor(0xFF666666, 0xFF147ED2)
                    .setPrivacyMargin(30, 30) // 协议描述左右边距
                    .setPrivacyOffsetY(248)
                .setAppLanguageType(0)
                .setBackButton(true)
                .setWebDomStorage(true)
                .setPrivacyAnimation("umcsdk_anim_shake")
                .setPrivacyBookSymbol(true);

        mGenAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());
    }

}
