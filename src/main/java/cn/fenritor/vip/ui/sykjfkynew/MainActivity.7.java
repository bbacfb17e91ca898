package cn.fenritor.vip.ui.sykjfkynew;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import cn.jpush.android.helper.Logger;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.libary.AppInfoUtils;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.BitmapUtils;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.PhotoPicker;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.ProgressDialog;
import cn.fenritor.vip.ui.sykjfkynew.pay.PayResultInfo;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.SimpleJsonUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;

import com.alipay.sdk.app.OpenAuthTask;
import com.ss.android.larksso.LarkSSO;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements PermissionInterface {

    public static Tencent mTencent;
    private String takePhotoPath;

    IWXAPI wxShareApi;   // 微信分享

    final OpenAuthTask.Callback openAuthCallback;

    ProgressDialog dialogA;// 正在努力加载...

    BroadcastReceiver wxReceiver;
    Handler handler;

    /**
     * Runs on the UI thread because loadUrl drives the web view. It sends registration info to the
     * page, replays any stored push payload, and may redirect once for one company id.
     */
    public void pushHelperLoadingFisnish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String phoneBrand = Build.BRAND;
                String pushKey = SharedPreferencesUtils.get(PropertiesUtil.PUSHKEY);

                // The push key takes precedence. The registration id is sent only when no push key
                // is stored, so the page gets at most one of the two registration calls per run.
                if (StringUtils.isNotBlank(pushKey)) {
                    LogUtils.e(phoneBrand + "---pushHelperLoadingFisnish---pushKey：" + pushKey);
                    // Arguments go in as two single-quoted strings: the key first, then
                    // Build.BRAND.
                    String url = "javascript:registerPushKeySuccess('" + pushKey + "','" + phoneBrand + "')";
                    loadUrl(url);
                } else {
                    String rid = SharedPreferencesUtils.get(PropertiesUtil.JPUSH_RID);
                    if (StringUtils.isNotBlank(rid)) {
                        String url = "javascript:registIDReceiveSuccess('" + rid + "','" + phoneBrand + "')";
                        loadUrl(url);
                    }
                }

                //推送消息数据跳转
                String data = SharedPreferencesUtils.get(PropertiesUtil.JPUSH_DATA);

                // The stored payload is passed to pushMsgJumpH5Page on every call. Nothing here
                // clears it.
                if (!TextUtils.isEmpty(data)) {
                    LogUtils.e("推送通知消息pushHelperLoadingFisnish---" + data);
                    pushMsgJumpH5Page(data);
                }

                //指定企业的页面重定向
                String compid = SharedPreferencesUtils.get(PropertiesUtil.COMPID);
                // Applies only to that one company id. The flag is set before the URL is checked,
                // so the redirect is tried once per cache lifetime, even if the stored URL was
                // blank at that moment.
                if ("DOOSAN".equals(compid)) {
                    if (CacheData.getInstance().h5IsAlready) {//如果h5已经已经跳转了就不进行重定向了
                        return;
                    }
                    CacheData.getInstance().h5IsAlready = true;
                    String doosanUrl = CacheData.getInstance().doosanUrl;
                    if (StringUtils.isNotBlank(doosanUrl)) {
                        ((MainActivity) CacheData.context).loadUrl(doosanUrl);
                    }
                }
            }
        });
    }

    //设置未读消息
    public void pushHelperSetBadge(String data) {
        // The count defaults to 0, so a payload without wdNum clears the badge. Invalid JSON, or a
        // wdNum that is not an integer, throws before the setter runs and leaves the badge as it
        // was.
        int wdNum = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);

            if (data.contains("wdNum")) {
                wdNum = jsonObject.getInt("wdNum");
            }
            setHuaweiBadge(wdNum, this); //华为角标
        } catch (JSONException e) {

        }
    }

    /**
     * Debug text with one key=>value per line, e.g. "a=>1\nb=>x\n". A null bundle gives the
     * literal "null".
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }

    /**
     * Data and callback are cached first so the permission result can resume the payment. Request
     * code 1003 identifies this request when the result comes back.
     */
    private void requestPermission(String data, CallbackContext callbackContext) {
        CacheData.getInstance().callbackContext = callbackContext;
        CacheData.getInstance().data = data;
        // Both permissions must already be granted. If either is missing, both are requested
        // again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            aliCompaneyPay(data, callbackContext);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
        }
    }

    /**
     * data is inserted as app_id into the auth URL without encoding. The result goes to
     * openAuthCallback, not straight to callbackContext.
     */
    private void aliCompaneyPay(String data, CallbackContext callbackContext) {
        try {
            CacheData.getInstance().callbackContext = callbackContext;
            Map<String, String> bizParams = new HashMap<>();
            bizParams.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + data + "&scope=auth_user&state=init");
            new OpenAuthTask(this).execute("alicompaneypay",
                    OpenAuthTask.BizType.AccountAuth,
                    bizParams, openAuthCallback, true);
        } catch (Exception e) {

        }
    }

    // 图片选择器 改源码版本
    public void photoPicker(String data, CallbackContext callbackContext) {
        // maxCount is read with getString and then parsed, so both 3 and "3" are accepted.
        try {
            CacheData.getInstance().callbackContext = callbackContext;
            CacheData.getInstance().data = data;
            JSONObject jsonObject = new JSONObject(data);
            int count = Integer.parseInt(jsonObject.getString("maxCount"));
            // On Android 13+ the system picker is used with request 101. Older versions use the
            // bundled PhotoPicker with request 100. onActivityResult branches on these two codes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                // The max-count extra only takes values above 1. A count of 1 therefore leaves the
                // system picker in single-select mode.
                if (count > 1) {
                    intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, count);
                }
                startActivityForResult(intent, 101);
            } else {
                ArrayList<String> picSelect = new ArrayList<>();
                PhotoPicker.builder()
                        .setPhotoCount(count)
                        .setGridColumnCount(3)//三列显示
                        .setShowGif(false)//gif开关
                        .setShowCamera(true)//拍照开关
                        .setSelected(picSelect)//当前选择的图片集合(本次传空即可)
                        .start(MainActivity.this, 100);
            }
        } catch (Exception e) {
            Logger.e(TAG, "报错了============================" + e);
        }
    }

    /**
     * Activity 方法调用的结果返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Invoice folder result: resultData already holds a JSON string and is forwarded
        // unchanged.
        if (requestCode == 992 && resultCode == RESULT_OK) {//发票夹返回
            String resultData = data.getStringExtra("resultData");// Json字符串数据
            CacheData.getInstance().callbackContext.success(resultData);
        } else if (resultCode == RESULT_OK && requestCode == 101 && null != data) {
            //方法执行耗时长，所以另起线程执行
            CallbackContext callbackContext = CacheData.getInstance().callbackContext;
            //开启新线程执行耗时操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //在UI线程中执行操作
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogA = new ProgressDialog(MainActivity.this);
                        }
                    });
                    // Decoding and Base64-encoding every picked image runs on this worker thread.
                    // Creating and dismissing the dialog is posted to the UI thread.
                    ArrayList<String> bitmapToList = new ArrayList<>();
                    //得到ContentResolver
                    ContentResolver contentResolver = getContentResolver();
                    try {
                        Bitmap bitmap;
                        // Images are taken from the clip data in picker order. Each bitmap is
                        // recycled after encoding, so only one full-size bitmap is held at a time.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            //通过图片的uri，用media得到bitmap类
                            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data.getClipData().getItemAt(i).getUri());
                            //转base64Str
                            bitmapToList.add(BitmapUtils.bitmapToBase64(bitmap));
                            //回收bitmap
                            bitmap.recycle();
                        }
                        JSONArray jsonArray = new JSONArray(bitmapToList);
                        callbackContext.success(jsonArray.toString());
                        //在UI线程中执行操作
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both runnables go through the UI thread queue, and creation was
                                // queued first.
                                if (null != dialogA) {
                                    dialogA.dimissDialog();
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (resultCode == RESULT_OK && requestCode == 100 && null != data) {
            try {
                CallbackContext mCallBack = CacheData.getInstance().callbackContext;
                // PhotoPicker returns file paths under "SELECTED_PHOTOS". Each non-empty path is
                // read whole and sent as raw file bytes in Base64 with no line breaks, without
                // recompressing. A path that fails to read is skipped, so the array can be shorter
                // than the selection.
                ArrayList<String> successfullyPackagedPhotoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                //将返回的文件地址集合转为base64集合后回调
                ArrayList<String> base64List = new ArrayList<>();
                for (int i = 0; i < successfullyPackagedPhotoPaths.size(); i++) {
                    Logger.e(TAG, "====================================================" + successfullyPackagedPhotoPaths.get(i));
                    Logger.e(TAG, "====================================================");
                    if (!TextUtils.isEmpty(successfullyPackagedPhotoPaths.get(i))) {
                        try {
                            //根据路径建立输入流
                            InputStream is = new FileInputStream(successfullyPackagedPhotoPaths.get(i));
                            //得到字段长度
                            byte[] buffer = new byte[is.available()];
                            //将字节读取到缓冲区
                            is.read(buffer);
                            //转成base64str
                            String data3 = Base64.encodeToString(buffer, Base64.NO_WRAP);
                            base64List.add(data3);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                JSONArray jsonArray = new JSONArray(base64List);
                mCallBack.success(jsonArray.toString());
            } catch (Exception e) {
                Logger.e(TAG, "报错了============================" + e);
            } catch (OutOfMemoryError e) {
                Toast.makeText(MainActivity.this, "您选择的图片过多，请重新选择！", Toast.LENGTH_SHORT).show();
                Logger.e(TAG, "报错了============================" + e);
            }
        } else if ("3".equals(CacheData.getInstance().payType) && null != data) {//银联支付返回的结果
            String code = data.getExtras().getString("pay_result");
            PayResultInfo payResultInfo = new PayResultInfo();
            payResultInfo.setPayType("3");
            payResultInfo.setPayResult("");
            payResultInfo.setPayResultCode(code);
            // 得到支付结果
            String resultInfo = SimpleJsonUtils.toJson(payResultInfo);
            Log.d("银联支付回调数据:", resultInfo);
            CacheData.getInstance().callbackContext.success(resultInfo);
        } else if (resultCode == RESULT_OK && requestCode == 777) {
            //用户返回此界面传递过来当前已经走了多远
            int allLength = data.getExtras().getInt("allLength");
            // Only the driven distance reaches the page, as a quoted string argument to
            // navigationEndRefresh.
            int drivedRealLength = data.getExtras().getInt("drivedRealLength");
            // 将用户行走点通知给H5
            loadUrl("javascript:navigationEndRefresh('"
                    + drivedRealLength + "')");
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Camera result. When a full-size output path was set, the intent data is null and
            // that file is compressed on a worker thread. Otherwise the small bitmap in the "data"
            // extra is PNG-encoded at quality 100.
            if (data == null && StringUtils.isNotBlank(takePhotoPath)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String base64Data = BitmapUtils.Bitmap2StrByBase64(takePhotoPath, 100, 2048);//图片压缩处理
                            String result = base64Data;
                            CacheData.getInstance().callbackContext.success(result);
                        } catch (Exception e) {
                            CacheData.getInstance().callbackContext.error("Error compressing image.");
                        }
                    }
                }).start();

            } else {
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                //Bitmap base64
                byte[] result = null;
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                int quality = 100;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    boolean success = bmp.compress(format, quality, baos);
                    // If compress returns false, neither success nor error is called.
                    if (success) {
                        result = android.util.Base64.encode(baos.toByteArray(), android.util.Base64.NO_WRAP);
                        String base64Data = new String(result);
                        CacheData.getInstance().callbackContext.success(base64Data);
                    }
                } catch (Exception e) {
                    CacheData.getInstance().callbackContext.error("Error compressing image.");
                }
            }
        }
        // After the app-specific branches, every result is also offered, in this order, to the
        // Tencent SDK, to Cordova (super) and to LarkSSO.
        if (null != mTencent) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

        LarkSSO.inst().parseIntent(this, data);
    }

    /**
     * With a "type" key, the stored app id can be overridden and "getWxAuthCode" starts an auth
     * request. Without it, an invoice-card selection is sent; it needs appid, signature, noncestr
     * and timestamp. The contains checks test the raw JSON text, not parsed keys.
     */
    public void wxInvocie(String data, CallbackContext callbackContext) {
        CacheData.getInstance().callbackContext = callbackContext;
        String appID = SharedPreferencesUtils.get("WX_APP_ID");
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (data.contains("type")) {
                // The stored app id is replaced only by a non-blank appid.
                if (data.contains("appid")) {
                    String appid = jsonObject.getString("appid");
                    if (StringUtils.isNotBlank(appid)) {
                        appID = jsonObject.getString("appid");
                    }
                }
                IWXAPI msgApi = WXAPIFactory.createWXAPI(MainActivity.this, appID);

                //将应用的appId注册到微信
                msgApi.registerApp(appID);

                String type = jsonObject.getString("type");
                if ("getWxAuthCode".equals(type)) {
                    //授权代码
                    final SendAuth.Req req = new SendAuth.Req();
                    //授权域
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    msgApi.sendReq(req);
                }
            } else {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(MainActivity.this, appID);

                //将应用的appId注册到微信
                msgApi.registerApp(appID);

                if (data.contains("appid")) {
                    String appid = jsonObject.getString("appid");
                    String signature = jsonObject.getString("signature");
                    String noncestr = jsonObject.getString("noncestr");
                    String timestamps = jsonObject.getString("timestamp");

                    //发票请求
                    ChooseCardFromWXCardPackage.Req chooseCardReq = new ChooseCardFromWXCardPackage.Req();
                    chooseCardReq.appId = appid; // 填入APPID APPID,与getCardSign接口调用的APPID须完全一致
                    chooseCardReq.cardType = "INVOICE"; // 卡券类型
                    chooseCardReq.cardSign = signature; // 签名，由服务器获得，wxapi提供接口校验
                    chooseCardReq.nonceStr = noncestr; // 由服务器获得
                    chooseCardReq.timeStamp = timestamps; // 由服务器获得
                    chooseCardReq.signType = "SHA1"; // 参数中所有非空字段的字典序排列并用字符串拼接，然后对拼接的字符串进行SHA-1加密。具体请参见signType参数。
                    chooseCardReq.canMultiSelect = "1";// 是否支持多选发票,0为单选,1为多选
                    // checkArgs validates the request locally. If it fails, nothing is sent and
                    // the callback is not called.
                    if (chooseCardReq.checkArgs()) {
                        msgApi.sendReq(chooseCardReq);
                    }
                }
            }
        } catch (JSONException ex) {
        }
    }

    /**
     * type "2" shares an image. Any other type, or none, shares a link.
     */
    private void wxWorkShare(String data, CallbackContext callbackContext) {
        try {
            if (data.contains("type")) {
                JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.getString("type");
                if ("2".equals(type)) {//分享图片
                    wxWorkShareForPicture(data, callbackContext);
                } else {
                    wxWorkShareForWebPage(data, callbackContext);
                }
            } else {
                wxWorkShareForWebPage(data, callbackContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //企业微信链接分享
    public void wxWorkShareForWebPage(String data, CallbackContext callbackContext) {
        String App_ID = SharedPreferencesUtils.get(PropertiesUtil.WXWORKAPPID);
        String App_agentID = SharedPreferencesUtils.get(PropertiesUtil.WXWORKAGENTID);
        String App_schema = SharedPreferencesUtils.get(PropertiesUtil.WXWORKSCHEMA);

        Logger.e(TAG, "APPID=" + App_ID);
        Logger.e(TAG, "AGENTID=" + App_agentID);
        Logger.e(TAG, "SCHEMA=" + App_schema);

        IWWAPI wwapi = WWAPIFactory.createWWAPI(this);
        // registerApp takes the stored schema. The app id and agent id are set on each message
        // instead.
        wwapi.registerApp(App_schema);
        int appNameId = MainActivity.this.getApplicationInfo().labelRes;
        String title = "";//消息标题, 最长为512字节
        String description = "";//消息描述, 最长为512字节
        String webpageUrl = "";//网页url, 最长为1024字节
        String thumbUrl = "";//缩略图,请使用http或https开头的绝对路径，支持gif/png/jpg等格式, 最长为1024字节

        // All three keys must appear in the text. thumb is also read with getString, so without it
        // the JSON exception stops the send.
        if (data.contains("title") && data.contains("description") && data.contains("webpageUrl")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                title = jsonObject.getString("title");
                description = jsonObject.getString("description");
                webpageUrl = jsonObject.getString("webpageUrl");
                thumbUrl = jsonObject.getString("thumb");
                Logger.e(TAG, "title=" + title);
                Logger.e(TAG, "description=" + description);
                Logger.e(TAG, "webpageUrl=" + webpageUrl);
                Logger.e(TAG, "thumbUrl=" + thumbUrl);

                WWMediaLink link = new WWMediaLink();
                link.title = title;
                link.thumbUrl = thumbUrl;
                link.webpageUrl = webpageUrl;
                link.description = description;
                link.appName = getString(appNameId);
                link.appPkg = getPackageName();

                link.appId = App_ID;
                link.agentId = App_agentID;
                wwapi.sendMessage(link);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //企业微信图片分享
    public void wxWorkShareForPicture(String data, CallbackContext callbackContext) {
        String App_ID = SharedPreferencesUtils.get(PropertiesUtil.WXWORKAPPID);
        String App_agentID = SharedPreferencesUtils.get(PropertiesUtil.WXWORKAGENTID);
        String App_schema = SharedPreferencesUtils.get(PropertiesUtil.WXWORKSCHEMA);
        // The image branch decodes to a file on a worker thread. It then hands the directory and
        // file name to handler as message 5.
        if (data.contains("imageBase64")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String imageBase64 = jsonObject.getString("imageBase64");
                        String fileName = System.currentTimeMillis() + ".png";
                        // The name defaults to <millis>.png and switches to .jpg only when a
                        // jpeg/jpg data-URL prefix is present.
                        if (imageBase64.contains("data:image/jpeg;base64,") || imageBase64.contains("data:image/jpg;base64,")) {
                            fileName = System.currentTimeMillis() + ".jpg";
                        }
                        String path = Util.getSDPath(MainActivity.this);
                        Util.base64ToFile(MainActivity.this, imageBase64, fileName,
                                path);
                        Message msg = Message.obtain();
                        msg.what = 5;
                        Bundle bundle = new Bundle();
                        bundle.putString("path", path);
                        bundle.putString("name", fileName);
                        msg.setData(bundle);
                        handler.sendMessage(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.e("weixinwork分享报错===========" + e);
                    }
                }
            }).start();
        } else if (data.contains("webpageUrl")) {
            IWWAPI wwapi = WWAPIFactory.createWWAPI(this);
            wwapi.registerApp(App_schema);
            int appNameId = MainActivity.this.getApplicationInfo().labelRes;

            try {
                JSONObject jsonObject = new JSONObject(data);
                String description = "";//消息描述, 最长为512字节
                String webpageUrl = "";//网页url, 最长为1024字节
                if (data.contains("description")) {
                    description = jsonObject.getString("description");
                }
                webpageUrl = jsonObject.getString("webpageUrl");
                Bitmap bitmap = Util.GetLocalOrNetBitmap(webpageUrl);
                WWMediaImage image = new WWMediaImage(bitmap);
                image.fileName = description;
                image.appPkg = getPackageName();
                image.appName = getString(appNameId);
                image.appId = App_ID;
                image.agentId = App_agentID;


                wwapi.sendMessage(image);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        // 通过appId得到IWXAPI这个对象
        wxShareApi = WXAPIFactory.createWXAPI(this, SharedPreferencesUtils.get("WX_APP_ID"), true);
        // 将该app注册到微信
        wxShareApi.registerApp(SharedPreferencesUtils.get("WX_APP_ID"));
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        LogUtils.e("weixin注册初始化===========" + SharedPreferencesUtils.get("WX_APP_ID"));
    }

    private void wxShareNwe(String data, CallbackContext callbackContext) {
        // Without a stored app id the share is refused with a toast, and callbackContext is never
        // called.
        if (StringUtils.isBlank(SharedPreferencesUtils.get("WX_APP_ID"))) {
            Toast.makeText(this, "微信AppID不能为空！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            if (data.contains("type")) {
                JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.getString("type");
                if ("2".equals(type)) {//分享图片
                    wxShareForPicture(data, callbackContext);
                } else {
                    wxShareForWebpage(data, callbackContext);
                }
            } else {
                wxShareForWebpage(data, callbackContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信分享网页
     */
    private void wxShareForWebpage(String data, CallbackContext callbackContext) {
        try {
            if (data.contains("title") && data.contains("description") && data.contains("webpageUrl")) {
                LogUtils.e("weixin分享开始===========");
                // 初始化一个 WXWebpageObject 对象
                WXWebpageObject webpage = new WXWebpageObject();

                JSONObject jsonObject = new JSONObject(data);

                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String webpageUrl = jsonObject.getString("webpageUrl");
                String thumbUrl = jsonObject.getString("thumb");

                webpage.webpageUrl = webpageUrl;
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                // The thumbnail is fetched on the calling thread, scaled to 120x150 and the source
                // recycled. An IOException only drops the thumbnail; the share is still sent.
                if (StringUtils.isNotBlank(thumbUrl)) {
                    try {
                        //通过url地址获取网络图片并转化为bitmap流
                        URL url = new URL(thumbUrl);
                        Bitmap mbitmap = BitmapFactory.decodeStream(url.openStream());
                        Bitmap thumb = Bitmap.createScaledBitmap(mbitmap, 120, 150, true);
                        mbitmap.recycle();
                        msg.thumbData = Util.bmpToByteArray(thumb, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // Always sent to the chat-session scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                LogUtils.e("weixin分享结束===========");
                wxShareApi.sendReq(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("weixin分享报错===========" + e);
        }

    }

    /**
     * 检查当前版本是否支持微信发票功能
     *
     * @return true支持发票功能
     */
    public boolean checkVersionValid(Context context) {
        //判断微信版本号是否大于等于654314752是否支持微信发票功能
        if (654314752 <= wxShareApi.getWXAppSupportAPI()) {
            // wxShareApi must already have been created by regToWx, since the support level comes
            // from it.
            return true;
        }
        return false;
    }

    /**
     * 检查Android版本是否不低于7.0
     *
     * @return true Android版本不低于7.0
     */
    public boolean checkAndroidNotBelowN() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // API level 24 is Android 7.0.
        if (sdk >= 24) {
            return true;
        }
        return false;
    }

    /**
     * 文件转Uri，并授予微信读写权限
     */
    public String getFileUri(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // The provider authority is the package name, so the FileProvider must be declared with
        // exactly that authority. Read and write access is granted to the com.tencent.mm package
        // so it can open the shared file. The method returns null for a null or missing file.
        Uri uri = FileProvider.getUriForFile(context, AppInfoUtils.getAppInfo().getPackageName(), file);
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }


}
