package cn.fenritor.vip.ui.sykjfkynew;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.entity.LoginResponse;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.FingerprintUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;
import cn.fenritor.vip.ui.sykjfkynew.utils.ZhiwenYzLogic;
import cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles.TravelLogic;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova host activity. It takes the JSON strings passed from the web layer and runs WeChat,
 * DingTalk and QQ sharing, the fingerprint pay checks, and attachment viewing and download. Every
 * handler tests for keys with contains on the raw text before parsing, so a key name that only
 * appears inside a value also passes that test.
 */
public class MainActivity extends CordovaActivity implements PermissionInterface {

    IWXAPI wxShareApi;
    Handler handler;
    private FingerprintUtil fingerprintUtil;
    /**
     * Static, so one Tencent instance is shared by every instance of this activity. It is created
     * on the first qqShare call and then reused.
     */
    public static Tencent mTencent;

    /*-------------------------------------权限-----------------start--------------------------------------*/

    public interface PermissionsResultCallback {
        /**
         * Reports whether the requested permissions are held. It is called only when they already
         * are.
         */
        void resultCallback(boolean isGranted);
    }

    /*-------------------------------------权限-----------------end--------------------------------------*/

    /*-------------------------------------微信分享-----------------start--------------------------------------*/

    private void wxShareForPicture(String shareJson, CallbackContext callbackContext) {
        try {
            /**
             * {
             *     "shareTo":"1",--1:朋友圈 2:收藏
             *     "imageBase64": "图片base64形式"
             * }
             */

            JSONObject jsonObject = new JSONObject(shareJson);
            // Defaults to the chat session scene. A missing shareTo, or any value other than "1"
            // or "2", keeps this default.
            int shareTo = SendMessageToWX.Req.WXSceneSession;
            if (shareJson.contains("shareTo")) {
                String shareStr = jsonObject.getString("shareTo");
                if ("1".equals(shareStr)) {
                    shareTo = SendMessageToWX.Req.WXSceneTimeline;
                } else if ("2".equals(shareStr)) {
                    shareTo = SendMessageToWX.Req.WXSceneFavorite;
                }
            }
            if (shareJson.contains("imageBase64")) {
                // The base64 image is decoded and written to a file off the main thread. The share
                // itself goes through handler as a message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String imageBase64 = jsonObject.getString("imageBase64");
                            // The file name is the current millis plus an extension. For example,
                            // 123 gives "123.png", or "123.jpg" when the data URI says jpeg or
                            // jpg.
                            String prefix = System.currentTimeMillis() + ".png";
                            if (imageBase64.contains("data:image/jpeg;base64,") || imageBase64.contains("data:image/jpg;base64,")) {
                                prefix = System.currentTimeMillis() + ".jpg";
                            }
                            String path = Util.getSDPath(MainActivity.this);
                            Util.base64ToFile(MainActivity.this, imageBase64, prefix, path);
                            //子线程去生成图片再去分享
                            Message message = new Message();
                            message.what = 0;
                            // Carries the full file path, path + "/" + name, with what set to 0.
                            message.obj = path + "/" + prefix;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String msg = "weixin分享报错===========" + e;
                            LogUtils.e(msg);
                        }
                    }
                }).start();
            } else if (shareJson.contains("webpageUrl")) {
                String webpageUrl = jsonObject.getString("webpageUrl");
                // This branch loads the bitmap on the calling thread, not on a worker thread.
                Bitmap bitmapFromSdcard = Util.GetLocalOrNetBitmap(webpageUrl);
                WXImageObject imageObject = new WXImageObject(bitmapFromSdcard);
                WXMediaMessage message = new WXMediaMessage();
                message.mediaObject = imageObject;
                // The 80x80 thumbnail has to be made before the source bitmap is recycled on the
                // next line.
                Bitmap bitmap = Bitmap.createScaledBitmap(bitmapFromSdcard, 80, 80, true);
                bitmapFromSdcard.recycle();
                message.thumbData = Util.bmpToByteArray(bitmap, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = message;
                req.scene = shareTo;
                wxShareApi.sendReq(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String msg = "weixin分享报错===========" + e;
            LogUtils.e(msg);
        }

    }

    /**
     * 微信网页分享
     * @param shareJson
     */
    public void wxShare(String shareJson, CallbackContext callbackContext) {
        // Builds its own API object from WX_APP_ID on every call instead of using wxShareApi.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, SharedPreferencesUtils.get("WX_APP_ID"), false);
        // All three keys must be present. Otherwise nothing is sent and callbackContext is never
        // called.
        if (shareJson.contains("title") && shareJson.contains("description") && shareJson.contains("webpageUrl")) {
            try {
                WXWebpageObject webpageObject = new WXWebpageObject();
                JSONObject jsonObject = new JSONObject(shareJson);
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String webpageUrl = jsonObject.getString("webpageUrl");
                webpageObject.webpageUrl = webpageUrl;
                WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
                wxMediaMessage.title = title;
                wxMediaMessage.description = description;
                wxMediaMessage.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.icon), true);
                //微信分享
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = wxMediaMessage;
                // Scene 0 is the chat session, the same value as WXSceneSession.
                req.scene = 0;
                iwxapi.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /*-------------------------------------微信分享-----------------end--------------------------------------*/


    /*-------------------------------------钉钉分享-----------------start--------------------------------------*/

    public void dingdingShare(String shareJson, CallbackContext callbackContext) {
        try {
            // Type "2" shares a picture. Any other type, or no type at all, shares a web page.
            if (shareJson.contains("type")) {
                JSONObject jsonObject = new JSONObject(shareJson);
                String type = jsonObject.getString("type");
                if ("2".equals(type)) {
                    dingdingShareForPicture(shareJson, callbackContext);
                } else {
                    dingdingShareForWebpage(shareJson, callbackContext);
                }
            } else {
                dingdingShareForWebpage(shareJson, callbackContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dingdingShareForWebpage(String shareJson, CallbackContext callbackContext) {
        //创建IDDShareApi实例
        IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(this, SharedPreferencesUtils.get(PropertiesUtil.DINGDINGAPPID), true);
        if (shareJson.contains("title") && shareJson.contains("description") && shareJson.contains("webpageUrl")) {
            try {
                JSONObject jsonObject = new JSONObject(shareJson);
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String webpageUrl = jsonObject.getString("webpageUrl");
                // thumb is read with getString but is not in the contains check above. When it is
                // absent, a JSONException is thrown and nothing is sent.
                String thumb = jsonObject.getString("thumb");
                // 创建DDWEb对象
                DDWebpageMessage webpage = new DDWebpageMessage();
                webpage.mUrl = webpageUrl;

                DDMediaMessage mediaMsg = new DDMediaMessage();
                mediaMsg.mMediaObject = webpage;
                mediaMsg.mTitle = title;
                mediaMsg.mContent = description;
                mediaMsg.mThumbUrl = thumb;

                //构造一个Req
                SendMessageToDD.Req req = new SendMessageToDD.Req();
                req.mMediaMessage = mediaMsg;
                //调用api接口，发送数据到钉钉
                iddShareApi.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void dingdingShareForPicture(String shareJson, CallbackContext callbackContext) {
        IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(this, SharedPreferencesUtils.get(PropertiesUtil.DINGDINGAPPID), true);
        if (shareJson.contains("webpageUrl")) {
            try {
                JSONObject jsonObject = new JSONObject(shareJson);
                String webpageUrl = jsonObject.getString("webpageUrl");
                // 创建图片对象
                DDImageMessage imageObject = new DDImageMessage();
                // The image is passed by URL, not as bytes.
                imageObject.mImageUrl = webpageUrl;
                // 创建多媒体对象
                DDMediaMessage mediaObject = new DDMediaMessage();
                mediaObject.mMediaObject = imageObject;
                //构造一个Req
                SendMessageToDD.Req req = new SendMessageToDD.Req();
                req.mMediaMessage = mediaObject;
                //调用分享接口
                iddShareApi.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*-------------------------------------钉钉分享-----------------end--------------------------------------*/


    /*-------------------------------------QQ分享-----------------start--------------------------------------*/

    public void qqShare(String shareJson, final CallbackContext callbackContext) {
        String QQAPP_ID = SharedPreferencesUtils.get(PropertiesUtil.QQAPPID);
        // The app id is read on every call but is only used when the shared instance is first
        // created.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQAPP_ID, getApplicationContext(), getPackageName());
        }
        // Used as the test for an installed QQ client. When it fails, only a toast is shown.
        Boolean isSurpportable = mTencent.isSupportSSOLogin(this);
        if (isSurpportable) {
            if (shareJson.contains("title") && shareJson.contains("description") && shareJson.contains("webpageUrl")) {
                try {
                    JSONObject jsonObject = new JSONObject(shareJson);
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    String webpageUrl = jsonObject.getString("webpageUrl");
                    final Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", title);
                    params.putString("summary", description);
                    params.putString("targetUrl", webpageUrl);
                    mTencent.shareToQQ(this, params, new BaseUiListener());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //没有安装QQ客户端
            Toast.makeText(this, "请检查手机QQ客户端是否安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every result is ignored, so the QQ share never reports back through callbackContext.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    }

    /*-------------------------------------QQ分享-----------------end--------------------------------------*/

    /*-------------------------------------UPIONPAY-----------------start--------------------------------------*/
    /**
     * 银联支付
     * @param payJson
     */
    public void upionPay(String payJson, CallbackContext callbackContext) {
        // Stored in a single shared slot so the result can be delivered later. Any later call that
        // stores a callback, such as h5DownloadFile, replaces it.
        CacheData.getInstance().callbackContext = callbackContext;

        try {
            JSONObject jsonObject = new JSONObject(payJson);
            if (payJson.contains("data")) {
                String data = jsonObject.getString("data");
                if (payJson.contains("title")) {
                    String title = jsonObject.getString("title");
                }
                if (payJson.contains("methodType")) {
                    String methodType = jsonObject.getString("methodType");
                }
                if (payJson.contains("djdm")) {
                    String djdm = jsonObject.getString("djdm");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*-------------------------------------UPIONPAY-----------------end--------------------------------------*/

    /*-------------------------------------指纹支付-----------------start--------------------------------------*/
    private void fingerprintOperation(String payJson, CallbackContext callbackContext) {
        try {
            Log.e("payreceiver", payJson);
            JSONObject json = new JSONObject(payJson);
            if (payJson.contains("func")) {
                String func = json.getString("func");
                //遍历member
                String member;
                // Starts empty. Only clkid and hyid are copied, and only when present, so a
                // payload without member leaves both ids unset.
                LoginResponse mLoginResponse = new LoginResponse();
                if (payJson.contains("member")) {
                    member = json.getString("member");
                    // getString returns the text of a nested object as well as a plain string, so
                    // member may be sent either way.
                    JSONObject memberJson = new JSONObject(member);
                    if (member.contains("clkid")) {
                        String clkid = memberJson.getString("clkid");
                        mLoginResponse.setClkid(clkid);
                    }
                    if (member.contains("hyid")) {
                        String hyid = memberJson.getString("hyid");
                        mLoginResponse.setHyid(hyid);
                    }
                }
                String isUseMobile = "";
                if (payJson.contains("isUseMobile")) {
                    isUseMobile = json.getString("isUseMobile");
                }
                // Set before the dispatch, so DeleteFingerPrint compares against the member from
                // this same payload.
                CacheData.getInstance().vipMember = mLoginResponse;
                if ("CheckSupport".equals(func)) {
                    boolean isSupport = false;
                    boolean isOpen = false;
                    fingerprintUtil = new FingerprintUtil(this);
                    // support needs hardware, a secure keyguard and at least one enrolled
                    // fingerprint. open can be true only when support is.
                    if (fingerprintUtil.isHardwareDetected()) {
                        if (fingerprintUtil.isKeyguardSecure()) {
                            if (fingerprintUtil.isHasEnrolledFingerprints()) {
                                isSupport = true;
                                if (ZhiwenYzLogic.getInstance().yzzhiwenischeck()) {
                                    isOpen = true;
                                }
                            }
                        }
                    }
                    // Example result: {"support":"1","open":"0"}, with both flags sent as the
                    // strings "1" and "0".
                    String str = "{\"support\":\"" + (isSupport ? "1" : "0") + "\",\"open\":\"" + (isOpen ? "1" : "0") + "\"}";
                    LogUtils.d("检测手机是否开启指纹支付数据回调:", str);
                    callbackContext.success(str);
                } else if ("FingerprintValid".equals(func)) {
                    ZhiwenYzLogic.getInstance().openZhiWenpay(func, isUseMobile, this, new ZhiwenYzLogic.ZhiwenPayInter() {
                        @Override
                        public void pay(boolean isSuccess) {
                            callbackContext.success(isSuccess ? "1" : "0");
                        }

                        @Override
                        public void excutYzm(String s) {

                        }
                    });
                } else if ("FingerprintValid_Pay".equals(func)) {
                    // Unlike FingerprintValid, this variant also sends the code from excutYzm to
                    // the same callbackContext.
                    ZhiwenYzLogic.getInstance().openZhiWenpay(func, isUseMobile, this, new ZhiwenYzLogic.ZhiwenPayInter() {
                        @Override
                        public void pay(boolean isSuccess) {
                            callbackContext.success(isSuccess ? "1" : "0");
                        }

                        @Override
                        public void excutYzm(String yzm) {
                            callbackContext.success(yzm);
                        }
                    });
                } else if ("SaveFingerPrint".equals(func)) {
                    // The saved list of members who turned on fingerprint login. It is read back
                    // as a List by an unchecked cast.
                    List<LoginResponse> ZWKQLoginMemberList = (List<LoginResponse>) SharedPreferencesUtils.getObject("ZWKQLOGINLIST", null);
                    if (ZWKQLoginMemberList == null || ZWKQLoginMemberList.isEmpty()) {
                        //说明该列表不存在或者还没有值
                        ZWKQLoginMemberList = new ArrayList<LoginResponse>();
                        ZWKQLoginMemberList.add(mLoginResponse);
                        SharedPreferencesUtils.putObject("ZWKQLOGINLIST", ZWKQLoginMemberList);
                    } else {
                        //说明有数据
                        LoginResponse loginMember = ZhiwenYzLogic.getInstance().findLoginMemberFromLoginMemberList(ZWKQLoginMemberList, mLoginResponse);
                        //说明该列表中不存在这个对象
                        if (loginMember == null) {
                            ZWKQLoginMemberList.add(mLoginResponse);
                            SharedPreferencesUtils.putObject("ZWKQLOGINLIST", ZWKQLoginMemberList);
                        }
                    }
                } else if ("DeleteFingerPrint".equals(func)) {//删除本地对对应用户的值
                    removeLoginMemberFromZwLoginMemberList();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去除存储在本地的当前用户指纹数据信息
     */
    public boolean removeLoginMemberFromZwLoginMemberList() {
        List<LoginResponse> ZWKQLoginMemberList = (List<LoginResponse>) SharedPreferencesUtils.getObject("ZWKQLOGINLIST", null);
        // Reads the static member that fingerprintOperation set just before this call.
        LoginResponse realVipMember = CacheData.vipMember;
        if (ZWKQLoginMemberList != null && !ZWKQLoginMemberList.isEmpty() && realVipMember != null) {
            //说明有数据
            for (int i = ZWKQLoginMemberList.size() - 1; i >= 0; i--) {
                LoginResponse member = ZWKQLoginMemberList.get(i);
                // Null and empty ids both count as "". Two members that both lack clkid and hyid
                // therefore match.
                String memberClkId = TextUtils.isEmpty(member.getClkid()) ? "" : member.getClkid();
                String memberHyid = TextUtils.isEmpty(member.getHyid()) ? "" : member.getHyid();
                String realClkId = TextUtils.isEmpty(realVipMember.getClkid()) ? "" : realVipMember.getClkid();
                String realHyid = TextUtils.isEmpty(realVipMember.getHyid()) ? "" : realVipMember.getHyid();
                if (memberClkId.equals(realClkId) && memberHyid.equals(realHyid)) {

                    ZWKQLoginMemberList.remove(member);
                    SharedPreferencesUtils.putObject("ZWKQLOGINLIST", ZWKQLoginMemberList);
                    return true;
                }
            }
        }
        return false;
    }
    /*-------------------------------------指纹支付-----------------end--------------------------------------*/

    /*-------------------------------------附件查看-----------------start--------------------------------------*/
    /**
     * 附件查看
     */
    public void accessoryLook(String accessoryLookJson, CallbackContext callbackContext) {
        /**
         * fjlx为空时根据tpdz后缀判断文件格式
         */
        try {
            JSONObject json = new JSONObject(accessoryLookJson);
            JSONArray fjJhArr = json.getJSONArray("fjjh");
            if (fjJhArr != null && fjJhArr.length() > 0) {
                // Only the first attachment in fjjh is used. The others are ignored.
                JSONObject fjjhJson = (JSONObject) fjJhArr.get(0);
                //图片地址
                String imgPath = fjjhJson.getString("tpdz");
                //文件格式
                String fileType = fjjhJson.getString("fjlx");
                //文件名称
                String fileName = fjjhJson.getString("fjmc");
                //文件所属域的全路径
                String origin = fjjhJson.getString("origin");
                String cookieValue = appView.getCookieManager().getCookie(origin);
                if (StringUtils.isNotBlank(cookieValue)) {
                    // The first segment containing FCC_SESSION is saved as is, without trimming.
                    // For "a=1; FCC_SESSION=x" the stored value is " FCC_SESSION=x", with a
                    // leading space.
                    String[] cookieStr = cookieValue.split(";");
                    for (int i = 0; i < cookieStr.length; i++) {
                        String cookievalue = cookieStr[i];
                        if (StringUtils.isNotBlank(cookievalue) && cookievalue.contains("FCC_SESSION")) {
                            SharedPreferencesUtils.put("COOKIE_KEY", cookievalue);
                            break;
                        }
                    }
                }
                if (StringUtils.isBlank(fileType) && StringUtils.isNotBlank(imgPath)) {
                    String[] split = imgPath.split("\\.");
                    if (split.length > 2) {
                        fileType = split[split.length - 1];
                    }
                }
                if (StringUtils.isNotBlank(imgPath) && StringUtils.isNotBlank(fileType) && StringUtils.isNotBlank(fileName)) {
                    TravelLogic.openFileByUrl(this, fileType, imgPath, fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*-------------------------------------附件查看-----------------end--------------------------------------*/

    /*-------------------------------------附件下载-----------------start--------------------------------------*/
    /**
     * 附件下载
     * @param callbackContext
     */
    public void h5DownloadFile(String accessoryLookJson, CallbackContext callbackContext) {
        CacheData.getInstance().callbackContext = callbackContext;

        try {
            JSONObject jsonObject = new JSONObject(accessoryLookJson);
            // fileName is read with getString but is not checked here. When it is absent, a
            // JSONException is thrown and nothing is downloaded.
            if (accessoryLookJson.contains("fileUrl") && accessoryLookJson.contains("fileType")) {
                String imgPath = jsonObject.getString("fileUrl");
                String fileType = jsonObject.getString("fileType");
                String fileName = jsonObject.getString("fileName");
                //文件所属域的全路径
                String origin = SharedPreferencesUtils.get(PropertiesUtil.WXXTFWDZ);
                // Removes every occurrence of "fcapp" from the configured address before looking
                // up its cookie.
                origin = origin.replace("fcapp", "");
                String cookieValue = appView.getCookieManager().getCookie(origin);
                if (StringUtils.isNotBlank(cookieValue)) {
                    String[] cookieStr = cookieValue.split(";");
                    for (int i = 0; i < cookieStr.length; i++) {
                        String cookievalue = cookieStr[i];
                        if (StringUtils.isNotBlank(cookievalue) && cookievalue.contains("FCC_SESSION")) {
                            SharedPreferencesUtils.put("COOKIE_KEY", cookievalue);
                            break;
                        }
                    }
                }
                // The key check above means fileType exists, so the extension is inferred only
                // when it is blank. The rule is the same as in accessoryLook.
                if (StringUtils.isBlank(fileType) && StringUtils.isNotBlank(imgPath)) {
                    String[] split = imgPath.split("\\.");
                    if (split.length > 2) {
                        fileType = split[split.length - 1];
                    }
                }
                if (StringUtils.isNotBlank(imgPath) && StringUtils.isNotBlank(fileType) && StringUtils.isNotBlank(fileName)) {
                    TravelLogic.downloadFile(this, fileType, imgPath, fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*-------------------------------------附件下载-----------------end--------------------------------------*/

    /*-------------------------------------上传附件-----------------start--------------------------------------*/

    /**
     * 相册权限请求校验，无权限则申请权限
     */
    public void checkFilesSdCardPermission(final PermissionsResultCallback callback) {
        // Below API 23, permissions are granted at install, so the callback gets true at once.
        if (Build.VERSION.SDK_INT >= 23) {
            //检查版本是否大于M
            if (ActivityCompat.checkSelfPermission(CacheData.context,
                    Build.VERSION.SDK_INT >= 33
                        ? "android.permission.READ_MEDIA_IMAGES"
                        : Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(CacheData.context,
                        Build.VERSION.SDK_INT >= 33
                            ? "android.permission.READ_MEDIA_VIDEO"
                            : Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    (Build.VERSION.SDK_INT >= 33 &&
                    ActivityCompat.checkSelfPermission(CacheData.context, "android.permission.READ_MEDIA_AUDIO") != PackageManager.PERMISSION_GRANTED)) {
                //没有权限，向用户请求权限
                permissionsAlert(MainActivity.this, "为了更方便您头像设置、上传附件、机票改签、发票识别，我们会在您授权同意后获取您的照片、媒体内容和文件权限", 902, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CacheData.context is cast to Activity, so it must hold an Activity when
                        // the dialog is clicked. API 33 and later ask for the three media
                        // permissions, and older versions ask for external storage read and write.
                        ActivityCompat.requestPermissions((Activity) CacheData.context, Build.VERSION.SDK_INT >= 33
                            ? new String[] {"android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO","android.permission.READ_MEDIA_AUDIO"}
                            : new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 902);
                    }
                });

            } else {
                //有权限
                if (callback != null) {
                    callback.resultCallback(true);
                }
            }
        } else {
            if (callback != null) {
                callback.resultCallback(true);
            }
        }
    }

}
