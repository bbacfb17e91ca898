package cn.fenritor.vip.ui.sykjfkynew;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.fenritor.vip.ui.sykjfkynew.activity.ThirdWebviewNormalActivity;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.AppUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.MD5;
import cn.fenritor.vip.ui.sykjfkynew.utils.PermissionHelper;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;
import com.iflytek.aikit.core.AiAudio;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiStatus;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.ss.android.larksso.LarkSSO;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements PermissionInterface {
    private static int COMMON_ACCESS_PERMISSION = 888;
    private PermissionHelper permissionHelper;/*权限申请自定义类*/
    private RelativeLayout close1_img, close2_img, close1_text_layout, close2_text_layout;
    private TextView close1_textview, close2_textview;
    private RelativeLayout title_rl1, title_rl2;
    private TextView title_tv;
    private AtomicBoolean isStartRecord;// 是否开始录音
    private AtomicBoolean isEnd;// 是否结束录音
    private AiHandle aiHandle;// 交互引擎实例
    private Handler aiHandler;// AI业务处理

    private boolean keyword2File() {
        try {
            File tempKeyword = new File(CacheData.getInstance().aiPath + "/ivw/keyword.txt");
            if (tempKeyword.exists()) {
                tempKeyword.delete();
            }
            File tempKeywordBin = new File(CacheData.getInstance().aiPath + "/ivw/keyword.bin");
            if (tempKeywordBin.exists()) {
                tempKeywordBin.delete();
            }
            String keyword = "小意小意";
            String[] keywords;
            keyword = keyword.replace("，", ",");
            keywords = keyword.split(",");
            if (!tempKeyword.exists()) {
                tempKeyword.createNewFile();
            }
            OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(tempKeyword), "UTF-8");
            BufferedWriter bufferedWriter = new BufferedWriter(streamWriter);
            for (int i = 0; i < keywords.length; i++) {
                bufferedWriter.write(keywords[i]);
                bufferedWriter.write(";");
                bufferedWriter.newLine();
            }
            bufferedWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 音频写入
     */
    private void write(byte[] data, AiStatus aiStatus) {
        if (isEnd.get())
            return;
        AiRequest.Builder builder = AiRequest.builder();
        AiAudio audio = AiAudio.get("wav").data(data).status(aiStatus).valid();
        builder.payload(audio);
        AiHelper.getInst().write(builder.build(), aiHandle);
    }

    /*关闭语音唤醒*/
    private void stopWakeup() {
        if (CacheData.getInstance().isNewAi) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = AiStatus.END;
            if (aiHandler != null) {
                aiHandler.sendMessage(msg);
            }

        } else {
            if (null != mIvw) {
                mIvw.stopListening();
            }
        }

    }

    private void initAiFunction(String arg1, CallbackContext arg2) {
        try {
            JSONObject jsonObject = new JSONObject(arg1);
            if (jsonObject.has("versions") && StringUtils.isNotBlank(jsonObject.getString("versions")) && "new".equals(jsonObject.getString("versions"))) {
                CacheData.getInstance().isNewAi = true;//使用新版ai
            } else {
                CacheData.getInstance().isNewAi = false;
            }
            CacheData.getInstance().callbackContext = arg2;
            COMMON_ACCESS_PERMISSION = 901;
            permissionHelper = new PermissionHelper(this,arg1,arg2, this);
            permissionHelper.requestPermissions();/*ai功能之前对权限进行判断*/


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startWakeup() {
        if (CacheData.getInstance().isNewAi) {
            mIvwFlag = true;
            isStartRecord.set(false);
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 2;
            if (aiHandler != null) {
                aiHandler.sendMessage(msg);
            }
        } else {
            mIvwFlag = true;//是否开启语音唤醒功能,true为开启，false为关闭
            mIvw = VoiceWakeuper.createWakeuper(this, null);
            if (null != mIvw) {
                // 清空参数
                mIvw.setParameter("params", null);
                // 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入
                mIvw.setParameter("ivw_threshold", "0" + ":"
                        + 1500);
                // 设置唤醒模式
                mIvw.setParameter("sst", "wakeup");
                mIvw.setParameter( "keep_alive", "1" );
                mIvw.setParameter("ivw_net_mode", "1");
                // 设置唤醒资源路径
                mIvw.setParameter( "ivw_res_path", getResource());
                // 设置唤醒录音保存路径
                mIvw.setParameter( "ivw_audio_path", this.getExternalFilesDir("msc").getAbsolutePath() + "/ivw.wav"  );
                mIvw.setParameter( "audio_format", "wav" );
                mIvw.startListening(mWakeuperListener);
            } else {
                Toast.makeText(this, "唤醒未初始化", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取唤醒词资源路径
     */
    private String getResource() {
        final String resPath = ResourceUtil.generateResourcePath(this, ResourceUtil.RESOURCE_TYPE.assets, "ivw/ve_5f238fff.jet");
        Log.d(TAG, "resPath: " + resPath);
        return resPath;
    }
    private WakeuperListener mWakeuperListener;

    boolean mIvwFlag;
    private VoiceWakeuper mIvw;
    private void backClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFastClick()) {// 剔除快速点击事件
                    appView.backHistory();
                    String currentUrl = appView.getUrl();
                    if (currentUrl != null && currentUrl.contains("fcapp")) {
                        title_rl1.setVisibility(View.GONE);
                        title_rl2.setVisibility(View.GONE);
                    }

                }
            }
        });
    }




    @Override
    protected CordovaWebView makeWebView() {
        SystemWebView webView = (SystemWebView) findViewById(R.id.cordovaWebView);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void createViews() {
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor",
                    Color.BLACK);
            appView.getView().setBackgroundColor(backgroundColor);
        }
        appView.getView().requestFocusFromTouch();
    }
    private void handleNavigation(final String data, final CallbackContext cc) {
        try {
            if (data.contains("methodName")) {
                JSONObject jsonObject = new JSONObject(data);
                String methodName = jsonObject.getString("methodName");
                if ("popWindow".equals(methodName) && data.contains("url")) {
                    String url = jsonObject.getString("url");
                    Intent it = new Intent(MainActivity.this, ThirdWebviewNormalActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    if (data.contains("title")) {
                        String title = jsonObject.getString("title");
                        bundle.putString("title", title);
                    }
                    if (data.contains("isTransparent")) {
                        String isTransparent = jsonObject.getString("isTransparent");
                        bundle.putString("isTransparent", isTransparent);
                    }
                    if (data.contains("bgcolor")) {
                        String bgcolor = jsonObject.getString("bgcolor");
                        bundle.putString("bgcolor", bgcolor);
                    }
                    it.putExtras(bundle);
                    startActivity(it);
                } else {
                    oldHandleNavigation(data, cc);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void oldHandleNavigation(final String data, final CallbackContext cc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (data.contains("methodName")) {
                        JSONObject jsonObject = new JSONObject(data);
                        LogUtils.e("methodName===========" + data);
                        String methodName = jsonObject.getString("methodName");
                        if ("showNav".equals(methodName)) {
                            String isTransparent = jsonObject.getString("isTransparent");
                            if ("0".equals(isTransparent)) {
                                title_rl1.setVisibility(View.VISIBLE);
                                title_rl2.setVisibility(View.GONE);
                            } else {
                                title_rl1.setVisibility(View.GONE);
                                title_rl2.setVisibility(View.VISIBLE);
                            }
                        } else if ("showCloseImg".equals(methodName)) {
                            String closeImgPosition = jsonObject.getString("closeImgPosition");
                            String backUrl = jsonObject.getString("backUrl");
                            String text = jsonObject.getString("text");
                            if ("right".equals(closeImgPosition)) {
                                if (StringUtils.isNotBlank(text)) {
                                    close2_img.setVisibility(View.GONE);
                                    close2_text_layout.setVisibility(View.VISIBLE);
                                    close2_textview.setText(text);
                                } else {
                                    close2_text_layout.setVisibility(View.GONE);
                                    close2_img.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (StringUtils.isNotBlank(text)) {
                                    close1_img.setVisibility(View.GONE);
                                    close1_text_layout.setVisibility(View.VISIBLE);
                                    close1_textview.setText(text);
                                } else {
                                    close1_text_layout.setVisibility(View.GONE);
                                    close1_img.setVisibility(View.VISIBLE);
                                }
                            }

                            if (StringUtils.isBlank(backUrl)) {
                                backUrl = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
                            }
                            final String finalBackUrl = backUrl;
                            close1_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadUrl(finalBackUrl);
                                        }
                                    });
                                }
                            });
                            close2_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadUrl(finalBackUrl);
                                        }
                                    });
                                }
                            });
                            close1_text_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadUrl(finalBackUrl);
                                        }
                                    });
                                }
                            });
                            close2_text_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadUrl(finalBackUrl);
                                        }
                                    });
                                }
                            });
                        } else if ("hideCloseImg".equals(methodName)) {
                            close1_img.setVisibility(View.GONE);
                            close2_img.setVisibility(View.GONE);
                            close1_text_layout.setVisibility(View.GONE);
                            close2_text_layout.setVisibility(View.GONE);
                        } else if ("hideNav".equals(methodName)) {
                            title_rl1.setVisibility(View.GONE);
                            title_rl2.setVisibility(View.GONE);
                        } else if ("setTitle".equals(methodName)) {
                            String title = jsonObject.getString("title");
                            title_tv.setText(title);
                        } else if ("setNav_bgcolor".equals(methodName)) {
                            String bgcolor = jsonObject.getString("bgcolor");
                            if (StringUtils.contains(bgcolor, "#")) {
                                title_rl1.setBackgroundColor(Color.parseColor(bgcolor));
                            } else {
                                title_rl1.setBackgroundColor(Color.parseColor("#" + bgcolor));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        alipayHandleData(intent);
        initJumpData(intent);
        initJpushData(intent, false);
        /*飞书集成*/
        LarkSSO.inst().parseIntent(this, intent);
    }

    private String getMsgPushData(Intent intent) {
        String brand = Build.BRAND;
        if ("huawei".equalsIgnoreCase(brand) || "oppo".equalsIgnoreCase(brand) || "vivo".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand)) {
            Bundle hwExtBundle = intent.getExtras();
            if (hwExtBundle != null) {
                return hwExtBundle.getString("bclr");
            }
        } else if ("xiaomi".equalsIgnoreCase(brand) || "redmi".equalsIgnoreCase(brand)) {
            MiPushMessage msg = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (msg != null && msg.getExtra() != null) {
                Map<String, String> extras = msg.getExtra();
                return extras.get("bclr");
            }
        }
        return null;
    }

    private void initJpushData(Intent intent, Boolean beAlreadyRunning) {
        String brand = Build.BRAND;
        if (intent != null) {
            String msgContent = null;
            if (!AppUtils.huaweiPushOpen() && !AppUtils.xiaomiPushOpen() && !AppUtils.oppoPushOpen() && !AppUtils.vivoPushOpen() && !AppUtils.honorPushOpen()) {
                if (beAlreadyRunning) return;
                if (intent != null && intent.getData() != null) {
                    msgContent = intent.getData().toString();
                }
                if (intent != null && TextUtils.isEmpty(msgContent)) {
                    if (intent.getExtras() != null) {
                        msgContent = intent.getExtras().getString("JMessageExtra");
                    }
                }
                LogUtils.e("极光点击消息："+"1"+msgContent);
                if (TextUtils.isEmpty(msgContent)) return;
                try {
                    String n_extras = new JSONObject(msgContent).optString("n_extras");
                    msgContent = new JSONObject(n_extras).getString("bclr");
                    LogUtils.e("极光点击消息："+"2"+msgContent);
                    pushMsgJumpH5Page(msgContent);
                } catch (Exception e) {
                }
            } else {
                final String msgContent2 = getMsgPushData(intent);
                if (TextUtils.isEmpty(msgContent2)) return;
                LogUtils.e(brand + "\u63a8\u9001\u901a\u77e5\u6d88\u606f\u70b9\u51fb\u4e8b\u4ef6--" + beAlreadyRunning + "--initJpushData---" + msgContent2);
                if (beAlreadyRunning) {
                    // 保存推送数据，稍后处理
                    SharedPreferencesUtils.put(PropertiesUtil.JPUSH_DATA, msgContent2);
                } else {
                    pushMsgJumpH5Page(msgContent2);
                }
            }
        }
    }

    private void pushMsgJumpH5Page(final String bclr) {
        SharedPreferencesUtils.put(PropertiesUtil.JPUSH_DATA, bclr);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义后放入 JS 字符串
                String safeBclr = String.valueOf(bclr).replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                String jsString = "javascript:sendMessageContent('" + safeBclr + "')";
                ((MainActivity) CacheData.context).loadUrl(jsString);
                // 首页信息提示调用
                String js = "javascript:openMessage('" + "" + "')";
                ((MainActivity) CacheData.context).loadUrl(js);
                SharedPreferencesUtils.set(PropertiesUtil.JPUSH_DATA, "");
            }
        });
    }

    /**
     * 处理支付宝回调的 Intent 数据
     */
    private void alipayHandleData(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if ("cn.fenritor.vetechvip".equals(scheme)) {
                    String query = uri.getQuery();
                    Log.i(TAG, "query:" + query);
                    alipayCallbak(query);
                }
            }
        }
    }

    /**
     * 将支付宝回调参数传给页面
     */
    private void alipayCallbak(final String query) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 转义后放入 JS 字符串
                String safeQuery = String.valueOf(query).replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                String url = "javascript:alipayCardsCallBack('" + safeQuery + "')";
                loadUrl(url);
            }
        });
    }

    private void initJumpData(Intent intent) {
        String compId = SharedPreferencesUtils.get(PropertiesUtil.COMPID);
        if (intent != null && "DOOSAN".equals(compId)) {
            CacheData.getInstance().doosanUrl = "";
            setIntent(intent);
            Bundle bundle = intent.getExtras();
            if (bundle != null && StringUtils.isNotBlank(bundle.getString("username"))) {
                String username = bundle.getString("username");
                String password = bundle.getString("password");
                String ddbh = bundle.getString("ddbh");
                String rwid = bundle.getString("rwid");
                String skipType = bundle.getString("skipType");
                String isbpm = bundle.getString("isbpm");
                if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)) {
                    username = username.replace("\n", "");
                    password = password.replace("\n", "");
                    StringBuilder sb = new StringBuilder();
                    sb.append("username").append("=").append(Uri.encode(username)).append("&")
                            .append("password").append("=").append(Uri.encode(password));
                    if (StringUtils.isNotBlank(ddbh)) {
                        ddbh = ddbh.replace("\n", "");
                        sb.append("&ddbh").append("=").append(Uri.encode(ddbh));
                    }
                    if (StringUtils.isNotBlank(rwid)) {
                        rwid = rwid.replace("\n", "");
                        sb.append("&rwid").append("=").append(Uri.encode(rwid));
                    }
                    if (StringUtils.isNotBlank(skipType)) {
                        skipType = skipType.replace("\n", "");
                        sb.append("&skipType").append("=").append(Uri.encode(skipType));
                    }
                    if (StringUtils.isNotBlank(isbpm)) {
                        isbpm = isbpm.replace("\n", "");
                        sb.append("&isbpm").append("=").append(Uri.encode(isbpm));
                    }
                    long timestamp = System.currentTimeMillis();
                    String apikey = "YOUR_SSO_API_KEY";
                    String sourcestr = apikey + timestamp;
                    String sign = MD5.getMessageDigest(sourcestr.getBytes());
                    String nameSpace = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
                    if (StringUtils.isNotBlank(nameSpace)) {
                        nameSpace = nameSpace.replace("fcapp", "fcopen");
                    }
                    String url = nameSpace + "/fcsso?sign=" + sign + "&timestamp=" + timestamp + "&" + sb.toString();
                    CacheData.getInstance().doosanUrl = url;
                    if (CacheData.getInstance().h5IsAlready) {
                        Log.e("acme", "===================Acme url====================" + url);
                        ((MainActivity) CacheData.context).loadUrl(url);
                    }
                }
            }
        }

    }

    private void openThirdUrl() {
        Intent intent = getIntent();
        if (intent != null && "commonvefcapp".equals(intent.getScheme())) {
            StringBuilder sb = new StringBuilder();
            String nameSpace = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
            if (StringUtils.isNotBlank(nameSpace)) {
                nameSpace = nameSpace.replace("fcapp/", "fcapp");
            }
            sb.append(nameSpace).append("/redirectOrder?");
            Uri uri = intent.getData();
            String scene = uri.getQueryParameter("scene");
            String type = uri.getQueryParameter("type");
            String fcsessckid = uri.getQueryParameter("fcsessckid");
            sb.append("scene").append("=").append(Uri.encode(scene));
            sb.append("&").append("type").append("=").append(Uri.encode(type));
            sb.append("&").append("fcsessckid").append("=").append(Uri.encode(fcsessckid));
            final String url = sb.toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
        }
    }

    private void jumpToThirdApp(String arg1, CallbackContext arg2) {
        try {
            JSONObject jsonObject = new JSONObject(arg1);
            String scene = jsonObject.getString("scene");
            if ("toAppMarket".equals(scene)) {
                String brand = Build.BRAND;
                brand = brand.toUpperCase();
                if ("XIAOMI".equals(brand) || "REDMI".equals(brand)) {
                    Util.toMarket(this, this.getPackageName(), "com.xiaomi.market");
                } else {
                    Util.toMarket(this, this.getPackageName(), null);
                }
            } else if ("DOOSAN".equals(SharedPreferencesUtils.get(PropertiesUtil.COMPID))) {
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.doosan.elight");
                if (intent == null) {
                    Toast.makeText(MainActivity.this, "未安装Acme App", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getMapToString(Map<String, String> map) {
        Set<String> keySet = map.keySet();
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyArray.length; i++) {
            if (map.get(keyArray[i]).trim().length() > 0) {
                sb.append(keyArray[i]).append("=").append(map.get(keyArray[i]).trim());
            }
            if (i != keyArray.length - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

}
