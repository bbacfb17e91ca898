/*
 * Hosts the Cordova web view that runs the app's H5 pages and carries out the native requests
 * those pages make. onCreate stores a commonTools listener in CacheData; it switches on the first
 * parameter and passes the second, usually JSON text, to a feature method, which replies through
 * the CallbackContext or by loading javascript: URLs. Permission-gated features set the static
 * COMMON_ACCESS_PERMISSION code and build a PermissionHelper, and the PermissionInterface methods
 * switch on that code, so one permission flow is tracked at a time. Results that arrive later,
 * from other screens or SDKs, go through the callback cached in CacheData, which later requests
 * overwrite.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.media.AudioRecord;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.jpush.android.api.TagAliasCallback;
import cn.fenritor.vip.ui.sykjfkynew.activity.ResultDialog;
import cn.fenritor.vip.ui.sykjfkynew.entity.SceneryDetailsPicture;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.ProgressDialog;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.FingerprintUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.NaviDataListener;
import cn.fenritor.vip.ui.sykjfkynew.utils.PermissionHelper;
import com.alipay.sdk.app.OpenAuthTask;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import org.apache.cordova.CordovaActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import cn.jpush.android.api.JPushInterface;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.libary.AppInfoUtils;
import cn.fenritor.vip.ui.sykjfkynew.updateapk.UpdateApkLogic;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;
import cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles.TravelLogic;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AiStatus;
import com.iflytek.aikit.core.ErrType;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.WakeuperResult;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaImage;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import cn.fenritor.vip.ui.sykjfkynew.activity.NaviNewActivity;
import cn.fenritor.vip.ui.sykjfkynew.activity.SingleRouteCalculateActivity;
import cn.fenritor.vip.ui.sykjfkynew.entity.GaodeNaviPoi;
import cn.fenritor.vip.ui.sykjfkynew.scanner.CustomerScannerActivity;
import cn.fenritor.vip.ui.sykjfkynew.tokenValidate.HttpUtils;
import cordova.vetech.plugin.commontools.commonTools;
import java.util.ArrayList;
import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import cn.fenritor.vip.ui.sykjfkynew.entity.CordovaAppIdConfig;
import cn.fenritor.vip.ui.sykjfkynew.utils.SimpleJsonUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.cmccutils.Constant;
import cn.fenritor.vip.ui.sykjfkynew.utils.cmccutils.PhoneNumberResultInfo;
import com.android.dingtalk.openauth.AuthLoginParam;
import com.android.dingtalk.openauth.DDAuthApiFactory;
import com.cmic.gen.sdk.view.AuthLoginCallBack;
import com.cmic.gen.sdk.view.GenAuthLoginListener;
import com.cmic.gen.sdk.view.GenBackPressedListener;
import com.cmic.gen.sdk.view.GenCheckBoxListener;
import com.cmic.gen.sdk.view.GenCheckedChangeListener;
import com.cmic.gen.sdk.view.GenLoginClickListener;
import com.cmic.gen.sdk.view.GenLoginPageInListener;
import com.ss.android.larksso.CallBackData;
import com.ss.android.larksso.IGetDataCallback;
import com.ss.android.larksso.LarkSSO;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import android.Manifest;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.fenritor.vip.ui.sykjfkynew.utils.AppUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles.DownSuccessImpl;
import com.amap.api.maps.MapsInitializer;
import com.baidu.location.LocationClient;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.push.HmsMessaging;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.LogLvl;
import com.iflytek.cloud.SpeechUtility;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.apache.cordova.ICordovaCookieManager;
import android.graphics.Color;
import android.text.TextUtils;
import cn.fenritor.vip.ui.sykjfkynew.activity.ThirdWebviewNormalActivity;
import cn.fenritor.vip.ui.sykjfkynew.utils.MD5;
import com.iflytek.aikit.core.AiAudio;
import com.iflytek.cloud.util.ResourceUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Map;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.util.Base64;
import androidx.core.content.ContextCompat;
import cn.jpush.android.helper.Logger;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.BitmapUtils;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.PhotoPicker;
import cn.fenritor.vip.ui.sykjfkynew.pay.PayResultInfo;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wework.api.model.WWMediaLink;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import android.app.Activity;
import cn.fenritor.vip.ui.sykjfkynew.entity.LoginResponse;
import cn.fenritor.vip.ui.sykjfkynew.utils.ZhiwenYzLogic;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import android.content.ContentUris;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.CalendarContract;
import cn.fenritor.vip.ui.sykjfkynew.pay.AlipayTools;
import cn.fenritor.vip.ui.sykjfkynew.pay.PayInfo;
import cn.fenritor.vip.ui.sykjfkynew.utils.CalendarUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.WechatUtil;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.sand.qzf.hmpaytypesdk.base.CallBack;
import com.sand.qzf.hmpaytypesdk.base.HmPayTypeSdk;
import com.sand.qzf.hmpaytypesdk.base.Resp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.unionpay.UPPayAssistEx;
import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;
import android.content.ComponentName;
import android.net.wifi.WifiManager;
import java.util.LinkedHashSet;
import android.app.AlertDialog.Builder;
import cn.fenritor.vip.ui.sykjfkynew.entity.PermissionMark;
import cn.fenritor.vip.ui.sykjfkynew.utils.RootUtil;
import org.apache.cordova.LOG;

/**
 * Extends CordovaActivity but supplies its own layout: onCreate sets the content view before init,
 * makeWebView binds the SystemWebView found in that layout, and createViews leaves the layout in
 * place instead of replacing it with the bare web view.
 */
public class MainActivity extends CordovaActivity implements PermissionInterface {
    private static final int RESULT = 273;
    /**
     * Request codes for the two image pickers. photoPicker uses PICK_IMG on Android 13 and later
     * and UPDATE_HEAR_IMG on earlier versions, and onActivityResult decodes the two results
     * differently. The values must stay apart from the other startActivityForResult codes here,
     * such as REQUEST_IMAGE_CAPTURE (1), Navi_REQUEST_CODE (777) and BoardScanner_REQUEST_CODE
     * (992).
     */
    public static final int UPDATE_HEAR_IMG = 100, PICK_IMG = 101;
    //拍照
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    public ResultDialog mResultDialog;
    public String mResultString;


    // 防止用户重复点击操作
    private static long lastClickTime = 0;
    /**
     * Window for isFastClick, in milliseconds: a tap less than 2000 ms after the previous one
     * counts as fast, and backClick ignores it.
     */
    private static final int MIN_DELAY_TIME = 2000;

    /**
     * Static, so the QQ SDK instance lasts for the process. qqShare creates it on first use with
     * the stored QQ app id, and onActivityResult offers every result to it once it exists.
     */
    public static Tencent mTencent;
    /**
     * Absolute path the camera was told to write to. takePhoto sets it before launching the
     * camera, and onActivityResult compresses that file when the camera returns without a data
     * intent.
     */
    private String takePhotoPath;

    /**
     * Two alternative title bars. The showNav method of oldHandleNavigation makes exactly one
     * visible depending on isTransparent, hideNav hides both, and backClick hides both when the
     * page it returns to has fcapp in its URL.
     */
    private RelativeLayout title_rl1;
    private RelativeLayout title_rl2;
    private ImageView back_img;
    private RelativeLayout back2_img;


    private TextView title_tv;
    /**
     * Left and right close controls each come as an image and a text variant. showCloseImg shows
     * the text variant when text is non-blank and the image otherwise, and wires all four to the
     * same back URL.
     */
    private RelativeLayout close1_text_layout;
    private RelativeLayout close1_img;
    private TextView close1_textview;
    private RelativeLayout close2_text_layout;
    private RelativeLayout close2_img;
    private TextView close2_textview;

    /**
     * Read by filesCallback, which does nothing while this is null or its tpdz address is blank;
     * getOnlyDownload then picks downloading over opening.
     */
    SceneryDetailsPicture sceneryDetailsPicture;


    /**
     * Created anew for each CheckSupport request and used only for the hardware, lock-screen and
     * enrolment checks.
     */
    private FingerprintUtil fingerprintUtil;

    /**
     * Native error screen: onReceivedError shows it, and the reload button hides it again and
     * loads launchUrl.
     */
    private RelativeLayout mainErrorLayout;
    private TextView mainErrorText2;
    private TextView mainErrorReload;

    /**
     * Replaced by each permission-gated request. onRequestPermissionsResult offers every result to
     * it first, so only the most recent helper can claim a result.
     */
    private PermissionHelper permissionHelper;

    /**
     * Permission codes kept in COMMON_ACCESS_PERMISSION. getPermissions, getPermissionsExplain,
     * requestPermissionsSuccess and requestPermissionsFail switch on them to pick the permissions,
     * the explanation text and the follow-up for the waiting feature.
     */
    private static final int NAVI_ACCESS_LOCATION_NOTICATION = 666;
    private static final int NAVI_ACCESS_LOCATION_BACKGROUND = 667;
    /**
     * Activity request code for the navigation screens; onActivityResult reads the driven distance
     * back under it.
     */
    private static final int Navi_REQUEST_CODE = 777;
    private static final int AI_AUDIO = 901;
    private static final int FILIS_ACCESS_COARSE_WRITE = 902;
    /**
     * Static and mutable. Each permission-gated handler overwrites it just before creating its
     * PermissionHelper, and the PermissionInterface methods read it again when the result arrives,
     * so a second request started in between changes how the first result is handled. The initial
     * 888 matches no case, which gives an empty explanation, no permissions and no follow-up
     * action.
     */
    private static int COMMON_ACCESS_PERMISSION = 888;
    /**
     * Message codes for aiHandler. END (4) is also the value savePicture sends to handler for a
     * failed save, which handler tests as msg.what == END.
     */
    private static final int START = 1;
    private static final int END = 4;
    private static final int CALENDAR_ACCESS_READ_WRITE = 985;
    private static final int CAMERA_ACCESS_READ_WRITE = 986;
    private static final int SENDSMS_ACCESS_READ_WRITE = 987;
    private static final int PICTRUE_ACCESS_SAVE = 988;
    private static final int CAMERA_ACCESS_CODE = 990;
    private static final int NOTICE_ACCESS_CODE = 991;
    private static final int MICROPHONE_CODE = 992;
    /**
     * An activity request code for the scanner screen. It has the same value as MICROPHONE_CODE,
     * but that one is used only as a permission code, so the two are never compared in the same
     * switch.
     */
    private static final int BoardScanner_REQUEST_CODE = 992;
    /**
     * Permission code for the scanner: success opens CustomerScannerActivity and denial shows a
     * toast.
     */
    private static final int BoardScanner_PERMISSION_REQUEST_CODE = 993; // 音频线程
    /**
     * Session handle returned by AiHelper.start; write and end pass it back, and end sets it to
     * null once the SDK confirms the session closed.
     */
    private AiHandle aiHandle;  // ai能力调用句柄
    private Handler aiHandler;

    /**
     * Set in onCreate to forward navigation data to the page's naviCallBack; startGaodeNavigation
     * publishes it through CacheData.
     */
    private NaviDataListener mNaviDataListener;

    /**
     * Result code for the READ_PHONE_STATE request made by displayLogin; its case in
     * onRequestPermissionsResult starts loginAuth whether or not the permission was granted.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN = 3000;  // 读取手机状态权限


    /**
     * Result code for requestPermission; its case resumes aliCompaneyPay from the values cached in
     * CacheData, and only when every permission was granted.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1003;    // 权限申请自定义码

    /**
     * Token listener built by initPhoneNumberView and passed to every loginAuth call; onDestroy
     * sets it to null.
     */
    GenTokenListener mListener;
    /**
     * SDK helper obtained in initPhoneNumberSDK, which must run before getLocalPhoneNumber,
     * displayLogin or onDestroy use it.
     */
    GenAuthnHelper mGenAuthnHelper;
    /**
     * Latest one-key login token and masked number, copied into the page's success answer.
     */
    private String mAccessToken;
    private String mSecurityphonep;
    /**
     * Request code passed to loginAuth both in displayLogin and in onRequestPermissionsResult.
     */
    private static final int CMCC_SDK_REQUEST_LOGIN_AUTH_CODE = 3333;


    // 语音唤醒对象
    private VoiceWakeuper mIvw;

    //   设置标签
    private final static int MSG_SET_TAGS = 1002;
    //   设置别名
    private final static int MSG_SET_ALIAS = 1001;

    /**
     * Result hook for checkFilesSdCardPermission, which calls it only with true: when the storage
     * permissions are already held, or on devices below Android 6. When a request is needed the
     * hook is not called and the answer goes to onRequestPermissionsResult.
     */
    public interface PermissionsResultCallback {
        public void resultCallback(boolean result);
    }

    /**
     * Theme builder kept after initPhoneNumberSDK so getLocalPhoneNumber can change the privacy
     * text and content view and build again. The same builder is reused, so settings from one
     * request stay for the next unless overwritten.
     */
    GenAuthThemeConfig.Builder themeConfigBuilder;


    /**
     * Values for arg1 of a START message. The START case copies arg1 into the code of the BEGIN
     * message it sends, so arg1 decides which case handles the audio.
     */
    private static final int WRITE_BY_RECORDING = 2;
    private static final int WRITE_BY_READFILE = 3;

    /**
     * Loading dialog shown while a one-key login click is in progress; set to null whenever it is
     * dismissed, so the completion listener does not dismiss it a second time.
     */
    Dialog alertDialog;
    /**
     * Permission-settings dialog built once by openCameraSetting and reused on later calls.
     */
    AlertDialog dialog = null;

    /**
     * WeChat API created by regToWx, which initSdkData calls. handler case 0, wxShareForWebpage,
     * wxShareForPicture, checkVersionValid and wxReceiver all use it, so they rely on initSdkData
     * having run.
     */
    IWXAPI wxShareApi;
    /**
     * Probe task from loadUrlToH5Page; handler wraps it in a new TimerTask for each retry, because
     * one TimerTask can be scheduled only once.
     */
    private TimerTask task;

    //是否已经检查过升级
    private Boolean alreadyCheckUpdate = false;

    /**
     * Mirrors the privacy checkbox on the one-key login page: getLocalPhoneNumber resets it, the
     * checked-change listener updates it, and the auth-login listener continues the login only
     * while it is true.
     */
    Boolean oneKeyLoginFlag = false;

    /**
     * Receives the 0x111 messages sent after a token result; see phoneNumberHandler.
     */
    Handler phoneNumberHandler = new phoneNumberHandler(this);

    /**
     * Holds the activity through a WeakReference so a pending message does not keep a destroyed
     * activity in memory.
     */
    private static class phoneNumberHandler extends Handler {
        // WeakReference to the outer class's instance.
        private WeakReference<MainActivity> referenceActivity;


        private phoneNumberHandler(MainActivity activity) {
            referenceActivity = new WeakReference<MainActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity outer = referenceActivity.get();
            // Messages may be delivered after the activity finished, for example the one posted
            // 200 ms after a successful login, so handling stops here in that case.
            if (outer == null || outer.isFinishing()) {
                return;
            }
            switch (msg.what) {

            }
        }
    } // 微信分享 ，获得微信api

    /**
     * While false, dispatchKeyEvent sends BACK releases to the page's androidBackAction instead of
     * the activity. Native_HandleBackActive sets it true for ifActive "1" and false for any other
     * value.
     */
    Boolean isActiveBack = false;

    /**
     * Receives the result of the AiHelper.initEntry call started by registerAiParams, which
     * registers this listener first. The result is handled on the UI thread because it calls
     * loadUrl and shows toasts.
     */
    private CoreListener coreListener = new CoreListener() {
        @Override
        public void onAuthStateChange(final ErrType type, final int code) { //授权回调接口
            Log.i(TAG, "core listener code:" + code);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    switch (type) {
                        case AUTH:
                            // Code 0 on AUTH tells the page both abilities are ready, registers
                            // edListener for results, and starts aiThread, which creates
                            // aiHandler; until then startWakeup has nowhere to send START. A
                            // Thread can be started only once, so this path expects one successful
                            // AUTH per activity.
                            if (0 == code) {
                                ((MainActivity) CacheData.context).loadUrl("javascript:registerAIVoiceSuccess('AI_WAKEUP,AI_SPEECH')"); //授权成功
                                AiHelper.getInst().registerListener("e867a88f2", edListener); // 注册组件监听，用于接收识别结果
                                aiThread.start();
                            } else {
                                String error = "javascript:registerAIVError(" + code + ")";
                                ((MainActivity) CacheData.context).loadUrl(error); //授权失败提示授权失败
                            }
                            break;
                        // An HTTP result is only shown as a toast; the page is not told.
                        case HTTP:
                            String msg = "SDK状态：HTTP认证结果" + code;
                            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                            break;
                        // Any other result type reports the code to the page through
                        // registerAIVError.
                        default:
                            String error = "javascript:registerAIVError(" + code + ")";
                            ((MainActivity) CacheData.context).loadUrl(error); //授权失败提示授权失败
                    }
                }
            });
        }
    };


    /**
     * Created lazily by createAudioRecord and kept after stop, so later sessions reuse the same
     * recorder.
     */
    private AudioRecord audioRecord = null;
    /**
     * Bytes per microphone read and also the recorder's buffer size. At 16000 Hz, mono, 16-bit,
     * one second is 32000 bytes, so 1280 bytes is 640 samples, or 40 ms of audio per chunk.
     */
    private final int BUFFER_SIZE = 1280;

    /**
     * True while no SDK session is open: start clears it just before AiHelper.start, end sets it
     * only when the SDK accepts the end, and write drops data while it is set.
     */
    private AtomicBoolean isEnd = new AtomicBoolean(true);
    private AtomicBoolean isStartRecord = new AtomicBoolean(false);
    /**
     * True between startRecording and stop. createAudioRecord does nothing while it is set, and
     * the WRITE_BY_RECORDING case keeps reposting itself only while it is set.
     */
    private AtomicBoolean isRecording = new AtomicBoolean(false);

    /**
     * Runs a private Looper so aiHandler lives on this thread. aiHandler stays null until this
     * thread has run, so it must not be used before the AUTH success callback starts the thread.
     * Message codes: START starts a session, WRITE_BY_RECORDING reads and writes one audio chunk,
     * END calls end().
     */
    private Thread aiThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // A Handler needs a Looper on its thread, so prepare runs before aiHandler is built.
            // Looper.loop then keeps this thread dispatching aiHandler's messages, so START, the
            // audio chunks and END are handled strictly one after another.
            Looper.prepare();
            aiHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case START: {
                            Log.d(TAG, "START");
                            // start returns 0 on success, -1 when the keyword file cannot be
                            // written, or the failing SDK code; on any failure no BEGIN message is
                            // sent and nothing is recorded.
                            if (start() == 0) {//启动成功
                                int arg1 = msg.arg1;
                                if (arg1 == WRITE_BY_RECORDING) {//语音数据一边录制一边写入
                                    // createAudioRecord only builds the recorder; startRecording
                                    // begins capture, and isRecording is set first so
                                    // createAudioRecord will not build another one during the
                                    // session.
                                    createAudioRecord();
                                    isRecording.set(true);
                                    audioRecord.startRecording();  //此处需要录音权限
                                }
                                // Clears anything still queued, such as chunks from an earlier
                                // session, so the next message handled is this session's BEGIN
                                // chunk.
                                aiHandler.removeCallbacksAndMessages(null);
                                Message msgBegin = new Message();
                                // The follow-up message reuses arg1 as its code, so arg1 decides
                                // which case handles BEGIN. With WRITE_BY_RECORDING, the
                                // record-and-write loop starts on the recorder created just above.
                                msgBegin.what = arg1;
                                msgBegin.obj = AiStatus.BEGIN;
                                aiHandler.sendMessage(msgBegin);
                            }
                        }
                        break;
                        case WRITE_BY_RECORDING: {
                            AiStatus status = (AiStatus) msg.obj;
                            byte[] buffer = new byte[BUFFER_SIZE];
                            int readlen;
                            // Assumes START ran with WRITE_BY_RECORDING, so audioRecord exists.
                            // Each read fills at most BUFFER_SIZE (1280) bytes.
                            readlen = audioRecord.read(buffer, 0, buffer.length);
                            // Only ERROR_INVALID_OPERATION is filtered here; otherwise the whole
                            // 1280-byte buffer is written, whatever readlen reports.
                            if (AudioRecord.ERROR_INVALID_OPERATION != readlen) {
                                write(buffer, status);
                            }
                            // An END status, sent by stopWakeup, writes this last chunk marked
                            // END, stops the recorder, and only then queues END, so end() closes
                            // the session after the final write.
                            if (AiStatus.END == status) {
                                if (audioRecord != null) {
                                    audioRecord.stop();
                                    isRecording.set(false);

                                    // END is queued behind the final write, so end() runs only
                                    // after the last chunk has gone to the SDK.
                                    aiHandler.sendEmptyMessage(END);
                                }
                            } else if (isRecording.get()) {// 录音中则通过消息继续读取并写入数据
                                // Each chunk posts the next one as a new message instead of
                                // looping in place, so messages queued in the meantime, such as
                                // the END chunk from stopWakeup, are handled between chunks.
                                Message msgCont = new Message();
                                msgCont.what = WRITE_BY_RECORDING;
                                msgCont.obj = AiStatus.CONTINUE; //发送数据状态设置
                                aiHandler.sendMessage(msgCont);
                            }
                        }
                        break;
                        case END:
                            Log.d(TAG, "END");
                            // Closes the SDK session; the recorder was already stopped by the END
                            // chunk.
                            end();
                            break;
                    }
                }
            };
            Looper.loop();
        }
    });

    /**
     * 语音能力结果监听
     */
    private AiListener edListener = new AiListener() {
        @Override
        public void onResult(int handleID, List<AiResponse> outputData, Object usrContext) {
            // Each value is decoded with the platform default charset. Only the func_wake_up and
            // func_pre_wakeup keys reach the page; other keys are only logged.
            if (outputData != null && outputData.size() > 0) {
                Log.i(TAG, "onResult:handleID:" + handleID + ":" + outputData.size() + ",usrContext:" + usrContext);
                for (int i = 0; i < outputData.size(); i++) {
                    Log.d(TAG, "onResult:handleID:" + handleID + ":" + outputData.get(i).getKey());
                    String key = outputData.get(i).getKey();
                    byte[] bytes = outputData.get(i).getValue();
                    final String result = new String(bytes);
                    Log.d(TAG, "key=" + key);
                    Log.d(TAG, "value=" + result);
                    Log.d(TAG, "status=" + outputData.get(i).getStatus());
                    // 唤醒结果通知页面
                    if (key.equals("func_wake_up") || key.equals("func_pre_wakeup")) {
                        Log.i(TAG, key + ": \n " + result);
                        ((MainActivity) CacheData.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // JSONObject.quote wraps the text in double quotes and escapes
                                // quotes, backslashes and control characters, so the value is a
                                // valid JavaScript string literal inside the javascript: URL.
                                String js = "javascript:aiWakeupSuccess(" + JSONObject.quote(result) + ")";
                                ((MainActivity) CacheData.context).loadUrl(js);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onEvent(int handleID, int event, List<AiResponse> eventData, Object usrContext) {
            // Events are only logged.
            Log.i(TAG, "onEvent:" + handleID + ",event:" + event);
        }

        @Override
        public void onError(int handleID, int err, String msg, Object usrContext) {
            // Errors are only logged; the page is not told that the ability stopped.
            Log.i(TAG, "错误通知，能力执行终止,Ability " + handleID + " ERROR::" + msg + ",err code:" + err);
        }
    };

    /**
     * 语音唤醒监听
     */
    private WakeuperListener mWakeuperListener = new WakeuperListener() {
        @Override
        public void onResult(WakeuperResult result) {
            // Used with the older VoiceWakeuper started in startWakeup. The result JSON is turned
            // into labelled lines (raw text, operation type, word id, score, start and end
            // points), and that text, not the JSON, is passed to aiWakeupSuccess.
            try {
                String text = result.getResultString();
                // A result that is not valid JSON throws here, is logged, and the page is not
                // notified.
                JSONObject object = new JSONObject(text);
                final String resultString = new StringBuffer()
                        .append("【RAW】 " + text).append("\n")
                        .append("【操作类型】" + object.optString("sst")).append("\n")
                        .append("【唤醒词id】" + object.optString("id")).append("\n")
                        .append("【得分】" + object.optString("score")).append("\n")
                        .append("【前端点】" + object.optString("bos")).append("\n")
                        .append("【尾端点】" + object.optString("eos"))
                        .toString();
                Log.i(TAG, "mWakeuperListener:onResult: " + resultString);
                ((MainActivity) CacheData.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String js = "javascript:aiWakeupSuccess(" + JSONObject.quote(resultString) + ")";
                        ((MainActivity) CacheData.context).loadUrl(js);
                    }
                });
            } catch (JSONException e) {
                Log.i(TAG, "mWakeuperListener:onResult: " + "结果解析出错");
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Errors are only logged.
            Log.i(TAG, "mWakeuperListener:onResult: " + error.toString());
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
            // 唤醒音频数据
            if (eventType == 21003) {
                byte[] audio = obj.getByteArray("data");
                Log.i(TAG, "ivw audio length: " + audio.length);
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }
    };

    /**
     * 支付宝授权回调
     */
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            Log.d("123", memo);
            // Result of the OpenAuthTask started in aliCompaneyPay. Code 9000 returns the bundle's
            // auth_code through the cached callback; any other code is only logged and the
            // callback gets no answer.
            if (resultCode == 9000) {
                Log.e("+++++", String.format("业务成功，结果码: %s\n结果信息: %s", resultCode, memo));
                String authCode = bundle.getString("auth_code");
                CacheData.getInstance().callbackContext.success(authCode);
            } else {
                Log.d("-----", String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s", resultCode, memo, bundleToString(bundle)));
            }
        }
    };

    ProgressDialog dialogA = null;

    /**
     * 文件权限申请结果：下载或打开文件
     */
    PermissionsResultCallback filesCallback = new PermissionsResultCallback() {
        @Override
        public void resultCallback(boolean granted) {
            // Runs the file action only when access was granted and sceneryDetailsPicture has a
            // non-blank tpdz; TravelLogic then downloads or opens the file.
            if (granted && sceneryDetailsPicture != null && StringUtils.isNotBlank(sceneryDetailsPicture.getTpdz())) {
                if (sceneryDetailsPicture.getOnlyDownload()) {
                    TravelLogic.downloadFile(MainActivity.this, sceneryDetailsPicture.getTplx(),
                            sceneryDetailsPicture.getTpdz(), sceneryDetailsPicture.getTpmc());
                } else {
                    TravelLogic.openFileByUrl(MainActivity.this, sceneryDetailsPicture.getTplx(),
                            sceneryDetailsPicture.getTpdz(), sceneryDetailsPicture.getTpmc());
                }
            }
        }
    };

    /**
     * Throttle for netReceiver: cleared when a reconnect is handled and set again by a timer 1000
     * ms later, so a burst of broadcasts within that second causes at most one download restart.
     * Volatile because the Timer thread writes it.
     */
    private volatile boolean flag = true;

    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // initReceiver also subscribes to ethernet and Wi-Fi actions, but only the
            // connectivity action passes this check; the others are ignored.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                //获取手机的连接服务管理器，这里是连接管理器类
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Acts only when a network is active and available and the throttle is open.
                if (activeNetwork != null && activeNetwork.isAvailable() && flag) {
                    Log.e("payreceiver", "------");
                    // Resumes a pending APK download only when the update logic has both its
                    // callback and its layout in place.
                    if (UpdateApkLogic.downRequestCallBack != null && UpdateApkLogic.qjbutton1_layout != null) {
                        UpdateApkLogic.downRequestCallBack.reStart();
                    }
                    flag = false;
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            flag = true;
                            cancel();
                        }
                    };
                    // The task only reopens the throttle after 1000 ms.
                    timer.schedule(timerTask, 1000);
                } else {
                    Log.e("payreceiver", "+++++++++");
                }
            }
        }
    };

    /**
     * Registered by regToWx for WeChat's refresh broadcast; it registers the stored app id again
     * on wxShareApi, which regToWx creates before registering this receiver.
     */
    BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wxShareApi.registerApp(SharedPreferencesUtils.get("WX_APP_ID"));
        }
    };


    /**
     * Main-thread handler for JPush alias and tag calls; setTag posts MSG_SET_TAGS here. Each call
     * passes either the alias or the tags, with null for the other.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a String for MSG_SET_ALIAS and a Set<String> for MSG_SET_TAGS; these
            // casts are unchecked.
            switch (msg.what) {
                case MSG_SET_ALIAS: // 极光推送设置别名
                    // obj carries the alias text; the tags argument stays null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS: // 极光推送设置标签
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };
    /**
     * JPush设置Tag的结果回调
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String log;
            // Result of setting tags. Every code is only logged, including 6002, which the log
            // text treats as a timeout; no retry is scheduled here.
            switch (code) {
                case 0:
                    log = "Set tag and alias success";
                    LogUtils.d(log);
                    break;
                case 6002:
                    log = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.d(log);
                    break;
                default:
                    log = "Failed with errorCode = " + code;
                    LogUtils.d(log);
            }
        }
    };

    /**
     * JPush设置Alias的结果回调
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String log;
            // Result of setting an alias; logged the same way as the tag result.
            switch (code) {
                case 0:
                    log = "Set tag and alias success";
                    LogUtils.d(log);
                    break;
                case 6002:
                    log = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.d(log);
                    break;
                default:
                    log = "Failed with errorCode = " + code;
                    LogUtils.d(log);
            }
        }
    };

    /**
     * Time of the BACK press that showed the exit toast; onKeyDown exits when the next press comes
     * less than 2000 ms later.
     */
    private long firstTime = 0L;

    /**
     * Set by startWakeup; onPause and onRestart stop or resume wake-up only while it is true.
     */
    boolean mIvwFlag = false;

    /* 处理微信/企业微信图片分享、保存结果及网络重试 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // msg.what 0 shares a saved image file to a WeChat chat; obj is the path written by
            // wxShareForPicture. The other codes: 1 and 2 come from the launch-URL probe in
            // loadUrlToH5Page, 3 and END (4) from savePicture, and 5 from wxWorkShareForPicture.
            if (msg.what == 0) {
                String path = (String) msg.obj;
                File file = new File(path);
                // A missing file stops here with a toast showing the path; nothing is shared.
                if (!file.exists()) {
                    Toast.makeText(MainActivity.this, "文件不存在" + " path = " + path, Toast.LENGTH_LONG).show();
                    return;
                }


                WXMediaMessage mediaMessage = new WXMediaMessage();

                WXImageObject imageObject = new WXImageObject();

                // When WeChat's support level reaches the threshold in checkVersionValid and the
                // device runs Android 7 or later, a FileProvider content URI readable by WeChat is
                // passed; otherwise the plain file path.
                if (checkVersionValid(MainActivity.this) && checkAndroidNotBelowN()) {
                    String contentPath = getFileUri(MainActivity.this, file);
                    Log.e("MainActivity", "contentPath = " + contentPath);
                    imageObject.setImagePath(contentPath);
                } else {
                    imageObject.setImagePath(path);
                }


                mediaMessage.mediaObject = imageObject;
                // The thumbnail is scaled to 150x150 whatever the image's aspect ratio, and the
                // full-size bitmap is recycled as soon as the thumbnail exists.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "img" followed by the current milliseconds, so each request
                // carries its own tag.
                req.transaction = buildTransaction("img");
                req.message = mediaMessage;
                // Always sent to a chat session, whatever shareTo the page asked for.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxShareApi.sendReq(req);

            } else if (msg.what == 1) {
                // The probe succeeded: the launch page is loaded and the shared timer cancelled,
                // after which it accepts no further tasks.
                loadUrl(launchUrl);
                timer.cancel();

            } else if (msg.what == 3) {
                // Save result from savePicture: obj is the saved path, checked again here before
                // the success toast.
                String path = (String) msg.obj;
                File file = new File(path);
                if (!file.exists()) {
                    Toast.makeText(MainActivity.this, "文件不存在" + " path = " + path, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                    // The media-scanner broadcast makes the new picture show up in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            } else if (msg.what == END) {
                // Save failure from savePicture, whether from a rejected name, a JSON error or a
                // failed download.
                Toast.makeText(MainActivity.this, "保存失败", Toast.LENGTH_LONG).show();
            } else if (msg.what == 5) {
                // WeCom image share: the worker thread in wxWorkShareForPicture passed the
                // directory and file name as message data rather than in obj.
                Bundle extra = msg.getData();
                String path = extra.getString("path");
                String name = extra.getString("name");
                String filePath = path + "/" + name;
                File file = new File(filePath);
                if (!file.exists()) {
                    Toast.makeText(MainActivity.this, "文件不存在" + " path = " + filePath, Toast.LENGTH_LONG).show();
                    return;
                }
                String contentPath = filePath;
                //android 7及以上，需要用内容提供者模式共享文件
                if (checkAndroidNotBelowN()) {
                    Uri contentUri = FileProvider.getUriForFile(MainActivity.this, AppInfoUtils.getAppInfo().getPackageName(), file);
                    String weworkPackage = "com.tencent.wework";
                    // Access to the content URI is granted to the WeCom package so it can open the
                    // file.
                    grantUriPermission(weworkPackage, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    contentPath = contentUri.toString();
                    Log.e("MainActivity", "contentPath = " + contentPath);
                }

                // The same stored app id, agent id and scheme as the other WeCom calls;
                // registerApp takes the scheme.
                String AppID = SharedPreferencesUtils.get(PropertiesUtil.WXWORKAPPID);
                String sid = SharedPreferencesUtils.get(PropertiesUtil.WXWORKAGENTID);
                String mSchemeUrl = SharedPreferencesUtils.get(PropertiesUtil.WXWORKSCHEMA);
                IWWAPI iwwapi = WWAPIFactory.createWWAPI(MainActivity.this);//企业微信
                iwwapi.registerApp(mSchemeUrl);

                // labelRes is the string resource of the application label, resolved with
                // getString for appName.
                int appName = getApplicationInfo().labelRes;

                WWMediaImage mediaImage = new WWMediaImage();
                mediaImage.fileName = name;
                mediaImage.filePath = contentPath;
                // appPkg and appName identify this app to WeCom; appId and agentId are the stored
                // WeCom values.
                mediaImage.appPkg = getPackageName();
                mediaImage.appName = getString(appName);
                mediaImage.appId = AppID;
                mediaImage.agentId = sid;
                iwwapi.sendMessage(mediaImage);

            } else {
                // Any other code, in practice 2 from a failed probe. reqNum starts at 1 and each
                // probe increments it before posting, so failures arrive with counts 2, 3 and 4:
                // at 2 and 3 a retry is scheduled at once, and at 4 (more than 3) the timer is
                // cancelled and the no-network dialog appears.
                if (reqNum > 3) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any exception while building or showing the dialog finishes the
                                // activity instead.
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage("无网络连接");
                                builder.setTitle("温馨提示");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                builder.create();
                                builder.show();
                            } catch (Exception e) {
                                finish();
                            }
                        }
                    });
                    return;
                } else {
                    // A TimerTask can be scheduled only once, and a cancelled Timer accepts no new
                    // tasks. So the probe is wrapped in a fresh task each time, and timer must not
                    // have been cancelled by case 1 or the branch above.
                    final TimerTask probe = task;
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            probe.run();
                        }
                    };
                    timer.schedule(task, 0);
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 网络请求次数
     */
    private int reqNum = 1;
    /**
     * Shared by the retry path. Because it is final, once cancelled by a successful probe or after
     * the last retry it cannot schedule again for this activity.
     */
    private final Timer timer = new Timer();

    /**
     * Order matters: setContentView comes before super.init so makeWebView finds the web view,
     * CacheData.context is set before anything that casts it, and initPhoneNumberSDK runs before
     * initPhoneNumberView and any login request use mGenAuthnHelper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置主页面布局，
        setContentView(R.layout.webview_load_layout);
        // super.init calls makeWebView and createViews, both of which work on the layout set just
        // above.
        super.init();
        //最上层的title layout
        title_rl1= findViewById(R.id.open_web_url_activity_top1_layout);
        //第二层的title
        title_rl2= findViewById(R.id.open_web_url_activity_top2_layout);
        //返回按钮
        back_img = findViewById(R.id.open_web_url_activity_back_img);
        back2_img = findViewById(R.id.open_web_url_activity_img);
        //标题
        title_tv = findViewById(R.id.open_web_url_activity_title);
        //关闭按钮
        close1_img = findViewById(R.id.open_web_url_activity_close_img);
        close2_img = findViewById(R.id.open_web_url_activity_right_close_img);
        close1_text_layout = findViewById(R.id.open_web_url_activity_close_text_layout);
        close1_textview = findViewById(R.id.open_web_url_activity_close_textview);

        close2_text_layout = findViewById(R.id.open_web_url_activity_right_close_text_layout);
        close2_textview = findViewById(R.id.open_web_url_activity_right_close_textview);
        //加载失败显示该布局
        mainErrorLayout = findViewById(R.id.main_error_layout);
        //加载失败显示布局的中间文字
        mainErrorText2 = findViewById(R.id.main_error_text2);
        //加载失败重新加载按钮
        mainErrorReload = findViewById(R.id.main_error_reload);
        // Reload hides the error screen and loads launchUrl again; it does not repeat the probe
        // that loadUrlToH5Page runs for some compIds.
        mainErrorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainErrorLayout.setVisibility(View.GONE);
                loadUrl(launchUrl);
            }
        });
        // Both back controls share backClick and its 2000 ms double-tap filter.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        back2_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        // Handlers and SDK callbacks reach the activity through CacheData.context cast to
        // MainActivity, so it is set before anything that may call back.
        CacheData.context = MainActivity.this;
        CacheData.getInstance().packageName = this.getPackageName();
        // Cleared so the one-time redirect in pushHelperLoadingFisnish can run for this activity,
        // and so initJumpData waits for the page instead of loading the sign-on URL at once.
        CacheData.getInstance().h5IsAlready=false;
        Intent thisIntent = getIntent();
        // Passing true to initJpushData makes the JPush path return at once and makes the vendor
        // path only store the payload, which pushHelperLoadingFisnish delivers after the page
        // reports that it has loaded.
        initJumpData(thisIntent);
        initJpushData(thisIntent, true);
        // The network receiver is registered here and unregistered in onDestroy.
        initReceiver();
        //初始化一键登录的sdk
        initPhoneNumberSDK();
        //初始化一键登录requestPreLogin需要提前调用
        initPhoneNumberView();
        // cdvStartInBackground in the launch extras sends the task to the back right after
        // creation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        String compId=SharedPreferencesUtils.get(PropertiesUtil.COMPID);
        if(("HAJJ".equals(compId))||("JZCTBPRO".equals(compId))||("HBSL".equals(compId))){
            // Of the three compIds tested, only the first two get FLAG_SECURE, which keeps the
            // window out of screenshots and screen recordings.
            if(("HAJJ".equals(compId))||("JZCTBPRO".equals(compId))){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        //HAJJ、SZPT 平台采用loadUrlToH5Page 加载方式
        if(("HAJJ".equals(compId))||("SZPT".equals(compId))){
            loadUrlToH5Page();
        }else{
            //用于默认打开APP首页配置
            loadUrl(launchUrl);
        }

        // Handles a launch through the commonvefcapp scheme by loading its redirect page after the
        // launch page.
        openThirdUrl();
        String sfyysd= SharedPreferencesUtils.get(PropertiesUtil.SFYYSD);
        String initFlag=SharedPreferencesUtils.get(PropertiesUtil.INITFLAG);
        // SDK setup and the update checks run now when setup already ran on an earlier launch
        // (INITFLAG "1") or when SFYYSD is not "1"; otherwise they wait for the page's
        // Native_Agreement request.
        if("1".equals(initFlag) || !"1".equals(sfyysd)) {
            initSdkData(false);
            initAppApkUpdate();
        }
        setNaviDataListener(new NaviDataListener() {
            @Override
            public void onDataReceived(String data) {
                String callBackReturnJs = "javascript:naviCallBack(" + JSONObject.quote(data).replace("%", "\\u0025") + ")";
                loadUrl(callBackReturnJs);
            }
        });


        //Hybird交互 h5调用原生的事件
        commonTools.IonicBroadcastListener ionicBroadcastListener = new commonTools.IonicBroadcastListener() {
            @Override
            public void callback(String jiekou, final JSONArray params, CallbackContext callbackContext) {

                // params[0] names the feature and params[1], when present, is its argument,
                // usually JSON text; without it objStr stays empty. A call with no params is
                // ignored and its callback never answered.
                if (params != null && params.length() > 0) {
                    try {
                        String type = params.getString(0);
                        String objStr = "";
                        if (params.length() > 1) {
                            objStr = params.getString(1);
                            LogUtils.d(objStr);
                        }

                        switch (type) {
                            // fileOptType tells requestPermissionsSuccess whether to open (1) or
                            // download (2) once storage access is granted; both cases share the
                            // FILIS_ACCESS_COARSE_WRITE code.
                            case "Native_AccessoryLook":
                                /**
                                 * 附件查看
                                 */
                                CacheData.getInstance().fileOptType = "1";
                                COMMON_ACCESS_PERMISSION = FILIS_ACCESS_COARSE_WRITE;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_DownloadFile":
                                /**
                                 * 文件下载
                                 */
                                CacheData.getInstance().fileOptType = "2";
                                COMMON_ACCESS_PERMISSION = FILIS_ACCESS_COARSE_WRITE;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_WeChatShare":
                                /**
                                 *微信分享功能入口
                                 * */
                                wxShareNwe(objStr, callbackContext);
                                break;
                            case "Native_Wxwork":
                                /**
                                 *企业微信分享功能入口
                                 * */
                                wxWorkShare(objStr, callbackContext);
                                break;
                            case "Native_QQShare":
                                /**
                                 *qq分享功能入口
                                 * */
                                qqShare(objStr, callbackContext);
                                break;
                            case "Native_DingDingShare":
                                /**
                                 *钉钉分享功能入口
                                 * */
                                dingdingShare(objStr, callbackContext);
                                break;
                            case "Native_GetPostInfo":
                                /**
                                 * 微信电子发票功能入口
                                 */
                                wxInvocie(objStr, callbackContext);
                                break;
                            // openNotificationSettingsForApp does not answer the callback; the
                            // notification state goes to the page through checkPushIsOpen instead.
                            case "Native_OpenPush":
                                openNotificationSettingsForApp(objStr, callbackContext);
                                break;
                            case "Native_GetDingdingAuthCode":
                                getDingdingAuthCode(objStr, callbackContext);
                                break;
                            case "Native_GetQywxAuthCode":
                                getWXWORKAuthCode(objStr, callbackContext);
                                break;
                            case "Native_GetFeishuAuthCode":
                                getFeishuAuthCode(objStr, callbackContext);
                                break;
                            case "Native_GetUmcAuthCode":
                                getLocalPhoneNumber(objStr, callbackContext);
                                break;
                            case "Native_getRecordAudio":
                                /*接收js端是否需要语音转文字*/
                                CacheData.getInstance().callbackContext = callbackContext;
                                // The callback was cached just above so that a denial can still
                                // answer it with an error in requestPermissionsFail.
                                COMMON_ACCESS_PERMISSION = MICROPHONE_CODE;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_TakePhoto":
                                /**
                                 * 调用相机并且且返回结果入口
                                 */
                                COMMON_ACCESS_PERMISSION = CAMERA_ACCESS_CODE;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            // The page reports that it has loaded; saved push keys, push payloads
                            // and the sign-on redirect are delivered from here.
                            case "Native_PushFisnish":
                                /**
                                 * 有推送信息将推送内容传递给C客户端功能入口
                                 */
                                pushHelperLoadingFisnish();
                                break;
                            case "Native_GetBadgeNum":
                                /**
                                 * 将C客户端角标清除功能入口
                                 */
                                pushHelperSetBadge(objStr);
                                break;
                            case "Native_LocalNotification":
                                /**
                                 * 本地通知C客户端消息列表刷新功能入口
                                 */
                                localNotifty(objStr, callbackContext);
                                break;
                            case "Native_SendMsg":
                                /**
                                 * 发送短信
                                 */
                                sendMsgNotify(objStr, callbackContext);
                                break;
                            case "Native_InitAiFunction":
                                /*AI*/
                                initAiFunction(objStr, callbackContext);
                                break;
                            // Wake-up start and stop give no callback answer; wake-up results
                            // reach the page through javascript: calls from the listeners.
                            case "Native_StartAIWakeup":
                                /*开始唤醒*/
                                startWakeup();
                                break;
                            case "Native_StopAIWakeup":
                                /*结束唤醒*/
                                stopWakeup();
                                break;
                            case "Native_BoardScanner":
                                scanner(objStr, callbackContext);
                                break;
                            case "Native_FingerPrints":
                                /**
                                 * 指纹功能入口
                                 */
                                fingerprintOperation(objStr, callbackContext);
                                break;
                            case "Native_GetImagePicker":
                                /**
                                 * 扫描功能入口Native_GetImagePicker
                                 */
                                cameraNotifty(objStr, callbackContext);
                                break;
                            case "Native_LocalStorage":
                                operateCookId(objStr, callbackContext);
                                break;
                            case "Native_OpenThirdApp":
                                jumpToThirdApp(objStr, callbackContext);
                                break;
                            case "Native_TransferH5Data":
                                /**
                                 * 保存H5传递的信息入口
                                 */
                                saveH5Data(objStr,callbackContext);
                                break;
                            case "Native_HandleBackActive": {
                                // A missing ifActive throws into the outer catch, which answers an
                                // error; otherwise this case does not answer the callback.
                                JSONObject objApiStr=new JSONObject(objStr);
                                String ifActive = objApiStr.getString("ifActive");
                                if("1".equals(ifActive)){
                                    isActiveBack = true;
                                }else{
                                    isActiveBack = false;
                                }
                                break;
                            }
                            case "Native_Navigation":
                                handleNavigation(objStr,callbackContext);
                                break;
                            case "Native_getNavigationData":
                                getNavigationFile(objStr,callbackContext);
                                break;
                            case "Native_SavePicture":
                                requestSavePermission(objStr,callbackContext);
                                break;
                            case "Native_GetAlipayAuthCode":
                                aliCompaneyPay(objStr,callbackContext);
                                break;
                            case "Native_GetCordovaConfig":
                                getCordovaConfig(objStr,callbackContext);
                                break;
                            case "Native_KillApp":
                                // Finishes only this activity; a double BACK press in onKeyDown
                                // instead ends the whole process with System.exit.
                                finish();
                                break;
                            case "Native_UPPay":
                                /**
                                 * 支付入口Native_UPPay
                                 */
                                upionPay(objStr, callbackContext);
                                break;
                            case "Native_Agreement":
                                // Runs the deferred setup with consent true, which lets the
                                // consent-gated push registrations run, then the update checks. On
                                // Android 13 and later it also asks for the notification
                                // permission, whose success has no follow-up action.
                                initSdkData(true);
                                initAppApkUpdate();
                                /*判断安卓版本*/
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    /*安卓13需要增加通知权限*/
                                    COMMON_ACCESS_PERMISSION = NOTICE_ACCESS_CODE;
                                    permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                    permissionHelper.requestPermissions();
                                }
                                break;
                            case "Native_ThirdPay":
                                thirdPay(objStr, callbackContext);
                                break;
                            case "Native_GaodeNavigation":
                                /**
                                 * 申请权限后调用高德导航
                                 */
                                COMMON_ACCESS_PERMISSION = NAVI_ACCESS_LOCATION_NOTICATION;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_deleteNavigationFile":
                                deleteNavigationFile(objStr,callbackContext);
                                break;
                            // Unknown types are ignored and their callback is not answered.
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        // JSON errors and other exceptions thrown synchronously by the handlers
                        // reach the page as an error with an empty message; failures inside
                        // threads or SDK callbacks do not come here.
                        ex.printStackTrace();
                        callbackContext.error("");
                    }
                }
            }
        };
        // Published last, once all the state the switch depends on has been set up.
        CacheData.getInstance().ionicBroadcastListener = ionicBroadcastListener;

    }

    /**
     * Stores the page origin under NAMESPACE and WXXTFWDZ and saves the web view cookies for it,
     * so later native calls can reuse the session; also stores the employee name and number. All
     * exceptions are swallowed and the callback is never answered.
     */
    private void saveH5Data(String objStr, CallbackContext callbackContext){
        try{
            JSONObject obj=new JSONObject(objStr);
            if(obj.has("originUrl") && StringUtils.isNotBlank(obj.getString("originUrl"))){
                String originUrl=obj.getString("originUrl");
                SharedPreferencesUtils.put(PropertiesUtil.NAMESPACE,originUrl);
                SharedPreferencesUtils.put(PropertiesUtil.WXXTFWDZ,originUrl);
                // Every fcapp in the address is removed before the cookie lookup, so an origin
                // ending in /fcapp is looked up at its parent path ending in /.
                originUrl=originUrl.replace("fcapp","");
                String cookieData=appView.getCookieManager().getCookie(originUrl);
                SharedPreferencesUtils.put(PropertiesUtil.COOKIE,cookieData);
            }
            if(obj.has("empName")){
                SharedPreferencesUtils.put(PropertiesUtil.EMPNAME,obj.getString("empName"));
            }
            if(obj.has("empNo")){
                SharedPreferencesUtils.put(PropertiesUtil.EMPNO,obj.getString("empNo"));
                // Only a non-blank employee number triggers the tracking event; a blank one is
                // still stored.
                if(StringUtils.isNotBlank(obj.getString("empNo"))){
                    /*返回员工编号事件埋点*/
                    HttpUtils.eventTracking("1");
                }
            }
        }catch (Exception e){}
    }

    private void scanner(String objStr, CallbackContext callbackContext) {
        //申请权限后开启扫描
        CacheData.getInstance().callbackContext = callbackContext;
        // The callback was cached just above because the scan result comes back through
        // onActivityResult, not through this call.
        COMMON_ACCESS_PERMISSION = BoardScanner_PERMISSION_REQUEST_CODE;
        permissionHelper = new PermissionHelper(this, objStr, callbackContext, this);
        permissionHelper.requestPermissions();
    }

    private void startCamera() {
        // Launched for a result; onActivityResult returns resultData to the cached callback only
        // on RESULT_OK, so a cancelled scan gets no answer.
        Intent intent = new Intent(this, CustomerScannerActivity.class);
        startActivityForResult(intent, BoardScanner_REQUEST_CODE);
    }

    /**
     * Lists the stored files for navigationId, each followed by "||": files a and b give "a||b||",
     * and no files give an empty string.
     */
    private void getNavigationFile(String objStr, CallbackContext callbackContext){
        try{
            CacheData.getInstance().callbackContext = callbackContext;
            JSONObject obj=new JSONObject(objStr);
            // navigationId is required; a missing one throws and the page gets an empty error.
            String naviId=obj.getString("navigationId");
            String[] files=LogUtils.getAllFileData(this,naviId);
            StringBuilder sb=new StringBuilder();
            for(int i=0;i<files.length;i++){
                sb.append(files[i]+"||");
            }
            String result=sb.toString();
            CacheData.getInstance().callbackContext.success(result);
        }catch (Exception e){
            e.printStackTrace();
            callbackContext.error("");
        }
    }

    /**
     * A non-blank name deletes that one file; otherwise all files for navigationId are deleted.
     * Errors, including a missing navigationId, are only logged, and the callback is not answered.
     */
    private void deleteNavigationFile(String objStr,CallbackContext callbackContext){
        try{
            JSONObject obj=new JSONObject(objStr);
            if(obj.has("name") && StringUtils.isNotBlank(obj.getString("name"))){
                LogUtils.deleteFile(this,obj.getString("name"));
            }else{
                LogUtils.deleteAllFile(this,obj.getString("navigationId"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setNaviDataListener(NaviDataListener naviDataListener){
        mNaviDataListener = naviDataListener;
    }

    /**
     * Runs after the location permissions are granted. Reads optional settings with defaults
     * (recordCoord and distance "100", carReferenceInterval "20", isOpenDebugger "0"), requires
     * navigationId, builds the route points, and starts a navigation screen for a result under
     * Navi_REQUEST_CODE.
     */
    private void startGaodeNavigation(String objStr, CallbackContext callbackContext) {
        try {
            // Publishes mNaviDataListener through CacheData before the navigation screen starts.
            CacheData.getInstance().listener = mNaviDataListener;
            JSONObject obj = new JSONObject(objStr);
            String carTurnReferenceAngle = "";
            // A missing or blank carTurnReferenceAngle stays empty; the screen receives it as an
            // extra either way.
            if (obj.has("carTurnReferenceAngle") && !(StringUtils.isBlank(obj.getString("carTurnReferenceAngle")))) {
                carTurnReferenceAngle = obj.getString("carTurnReferenceAngle");//导航转向回调返回给h5 小程序端的误差角度
            }
            String recordCoord = "100";
            if (obj.has("recordCoord") && !(StringUtils.isBlank(obj.getString("recordCoord")))) { //用于控制录制gps 坐标频率
                recordCoord = obj.getString("recordCoord");
            }
            String distance = "100";
            if (obj.has("distance") && !(StringUtils.isBlank(obj.getString("distance")))) {
                distance = obj.getString("distance");
            }
            //是否打开测试功能看 是否测试诊断文件的写入情况
            String isOpenDebugger = "0";
            if (obj.has("isOpenDebugger") && !(StringUtils.isBlank(obj.getString("isOpenDebugger")))) {
                isOpenDebugger = obj.getString("isOpenDebugger");
            }
            //navigationId需要传值
            if (!obj.has("navigationId") || StringUtils.isBlank(obj.getString("navigationId"))) {
                // Without navigationId the page gets a toast only; its callback is not answered.
                Toast.makeText(this, "导航id未传值，请检查", Toast.LENGTH_LONG).show();
                return;
            }
            String navigationId = obj.getString("navigationId");
            // navigationId is also kept in CacheData alongside the intent extra.
            CacheData.getInstance().navigationId = navigationId;
            String CarNumber = "";
            if (obj.has("carNumber")) {
                CarNumber = obj.getString("carNumber");//车牌号
            }
            String fcsessckid = "";
            if (obj.has("Fcsessckid")) {
                fcsessckid = obj.getString("Fcsessckid");
            }
            String fcversion = "";
            if (obj.has("fcversion")) {
                fcversion = obj.getString("fcversion");
            }
            String gray = "";
            if (obj.has("gray")) {
                gray = obj.getString("gray");
            }
            String Host = "";
            if (obj.has("Host")) {
                Host = obj.getString("Host");
            }
            String zgs = "";
            if (obj.has("zgs")) {
                zgs = obj.getString("zgs");
            }
            String mainTableId = "";
            if (obj.has("zbid")) {
                mainTableId = obj.getString("zbid");
            }
            String wxdz = "";
            if (obj.has("orginUrl")) {
                wxdz = obj.getString("orginUrl");
            }
            String carAllowNavigationRoute="";//是否允许补录路线
            if(obj.has("carAllowNavigationRoute")){
                carAllowNavigationRoute = obj.getString("carAllowNavigationRoute");
            }
            String carReferenceInterval = "20";
            // Unlike the settings above, a present but blank carReferenceInterval is passed on as
            // it is instead of falling back to "20".
            if(obj.has("carReferenceInterval")){
                carReferenceInterval = obj.getString("carReferenceInterval");
            }
            String lastActualMileage = "";
            if (obj.has("actualMileage") && !(StringUtils.isBlank(obj.getString("actualMileage")))) {
                lastActualMileage = obj.getString("actualMileage");
            }
            // getJSONArray throws when addressArr is missing, which ends in the catch without a
            // launch.
            JSONArray addressarrStr = obj.getJSONArray("addressArr");
            ArrayList<GaodeNaviPoi> poiArrayList = new ArrayList<>();
            if (addressarrStr != null && addressarrStr.length() > 0) {
                for (int i = 0; i < addressarrStr.length(); i++) {
                    JSONObject jsonObject = (JSONObject) addressarrStr.get(i);
                    String title = jsonObject.getString("text");
                    String lon = jsonObject.getString("jd");
                    String lat = jsonObject.getString("wd");
                    String poiId = "";
                    if (jsonObject.has("id")) {
                        poiId = jsonObject.getString("id");
                    }
                    String isEndPoi = "0";
                    // Only the last point is flagged as the destination: with three points the
                    // flags are "0", "0", "1".
                    if (i == addressarrStr.length() - 1) {
                        isEndPoi = "1";
                    }
                    poiArrayList.add(new GaodeNaviPoi(title, lat, lon, poiId, isEndPoi));
                }
            }
            // An orginUrl from the page wins and is saved; otherwise a zgs of RWD switches to a
            // fixed service address, also saved; otherwise the stored address is kept.
            String wxwpt = SharedPreferencesUtils.get(PropertiesUtil.WXXTFWDZ);
            if (StringUtils.isNotBlank(wxdz)) {
                wxwpt = wxdz;
                SharedPreferencesUtils.put(PropertiesUtil.WXXTFWDZ, wxwpt);
            } else if (StringUtils.isNotBlank(zgs) && "RWD".equals(zgs)) {
                wxwpt = "https://cloud.example/fcapp";
                SharedPreferencesUtils.put(PropertiesUtil.WXXTFWDZ, wxwpt);
            }
            String message = wxwpt.replace("fcapp", "");
            // The cookie for the service base, with fcapp removed, is handed to the navigation
            // screen as an extra.
            String cookieData = appView.getCookieManager().getCookie(message);//启动导航页面传值
            Log.e("cookie", "wxdz----" + wxwpt);
            Log.e("cookie", "cookie----" + (StringUtils.isNotBlank(cookieData) ? "[set]" : "[empty]"));
            // carAllowNavigationRoute "1" selects NaviNewActivity; any other value keeps
            // SingleRouteCalculateActivity.
            Intent intent=new Intent(this, SingleRouteCalculateActivity.class);
            if("1".equals(carAllowNavigationRoute)){
                intent = new Intent(this, NaviNewActivity.class);
            }
            intent.putExtra("carTurnReferenceAngle", carTurnReferenceAngle);
            intent.putExtra("navigationId", navigationId);
            intent.putExtra("recordCoord", recordCoord);
            intent.putExtra("distance", distance);
            //开启测试接口参数
            intent.putExtra("isOpenDebugger", isOpenDebugger);
            intent.putExtra("carNumber", CarNumber);
            // The points travel to the screen as a parcelable list, in the order the page sent
            // them.
            intent.putParcelableArrayListExtra("poiArrayList", poiArrayList);
            intent.putExtra("fcsessckid", fcsessckid);
            intent.putExtra("fcversion", fcversion);
            intent.putExtra("gray", gray);
            intent.putExtra("host", Host);
            intent.putExtra("zgs", zgs);
            intent.putExtra("mainTableId", mainTableId);
            intent.putExtra("cookie", cookieData);
            intent.putExtra("carReferenceInterval", carReferenceInterval);
            intent.putExtra("lastActualMileage", lastActualMileage);
            // Started for a result so onActivityResult can report the driven distance back to the
            // page.
            startActivityForResult(intent, Navi_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reports the notification setting to the page each time the activity becomes visible, so
        // a change made in system settings is picked up on return.
        notificationSettingsForAppIsOpen();
    }

    private void getCordovaConfig(String args, CallbackContext callbackContext)  {
        // Collects the stored app id suffixes, map keys, release platform, device brand, SFYYSD
        // and version name into one JSON answer.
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
            String verisonName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            cordovaAppIdConfig.setVersion(verisonName);
        } catch (Exception e) {
        }
        // A failed version lookup is ignored above, so the answer is still sent, without a
        // version.
        callbackContext.success(SimpleJsonUtils.toJson(cordovaAppIdConfig));
    }

    private void getDingdingAuthCode(String args, CallbackContext callbackContext)  {
        try {
            // This method only starts the login; nothing here answers the callback, which is
            // cached in CacheData for the result.
            CacheData.getInstance().callbackContext=callbackContext;
            String appKey=SharedPreferencesUtils.get(PropertiesUtil.DINGDINGAPPKEY);
            String domain = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
            // The stored app key and domain are replaced only when the request text contains both
            // words. The test is on the raw text, so words that appear only inside a value still
            // trigger parsing, and getString then throws into the catch.
            if(args.contains("appkey") && args.contains("domain")){
                JSONObject jObj = new JSONObject(args);
                appKey=jObj.getString("appkey");
                domain=jObj.getString("domain");
            }
            // The redirect URI is the domain with /fcapp removed; the request asks for a code with
            // the openid scope and a consent prompt.
            DDAuthApiFactory.createDDAuthApi(this, AuthLoginParam.AuthLoginParamBuilder.newBuilder()
                            .appId(appKey)
                            .redirectUri(domain.replace("/fcapp", "")) // 跳转的目标RedirectUrl
                            .responseType("code")
                            .scope("openid")
                            .prompt("consent")
                            .build())
                    .authLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getWXWORKAuthCode(String args, CallbackContext callbackContext)  {
        // The stored app id, agent id and scheme are replaced only when the request text mentions
        // all three keys.
        CacheData.getInstance().callbackContext=callbackContext;
        String app_Id=SharedPreferencesUtils.get(PropertiesUtil.WXWORKAPPID);
        String agentId=SharedPreferencesUtils.get(PropertiesUtil.WXWORKAGENTID);
        String schema=SharedPreferencesUtils.get(PropertiesUtil.WXWORKSCHEMA);
        try{
            if(args.contains("appid") && args.contains("agentid") && args.contains("schema")){
            JSONObject jObj = new JSONObject(args);
            app_Id=jObj.getString("appid");
            agentId=jObj.getString("agentid");
            schema=jObj.getString("schema");
            }

            IWWAPI iwwapi = WWAPIFactory.createWWAPI(this);
            iwwapi.registerApp(schema);
            WWAuthMessage.Req req = new WWAuthMessage.Req();
            req.sch = schema;
            req.appId = app_Id;
            req.agentId = agentId;
            req.state = "dd";
            iwwapi.sendMessage(req, new IWWAPIEventHandler() {
                @Override
                public void handleResp(BaseMessage resp) {
                    if (resp instanceof WWAuthMessage.Resp) {
                        WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) resp;
                        Log.e("WXWORKAuthCode", "企业微信授权结果:" + authResp.errCode);
                        // errCode 0 returns the code and 1 or 2 return the error code; any other
                        // errCode, or a response of another type, leaves the callback unanswered.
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
            // Asks for two read-only contact scopes with challenge mode off. Success returns
            // callBackData.code and failure returns the same field as the error; onNewIntent,
            // onResume and onActivityResult all pass intents to LarkSSO.parseIntent.
            CacheData.getInstance().callbackContext=callbackContext;
            String app_Id=SharedPreferencesUtils.get(PropertiesUtil.FEISHUAPPID);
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
        // Without both appid and appkey in the request text nothing else happens and the callback
        // is not answered. Otherwise the ids are saved and set in Constant, the login page theme
        // is rebuilt from the request, and displayLogin starts the flow.
        CacheData.getInstance().callbackContext=callbackContext;

        // Each new flow starts with the box treated as unchecked, matching setPrivacyState(false)
        // in the theme.
        oneKeyLoginFlag = false;
        // The SDK time limit is 8000 ms.
        mGenAuthnHelper.setOverTime(8000L);
        Boolean isHideChangePhoneNum=false;
        Boolean isHideAccountLogin=false;
        if(args.contains("appid") && args.contains("appkey")){
            try{
                JSONObject jObj = new JSONObject(args);
                String app_id=jObj.getString("appid");
                String app_key=jObj.getString("appkey");
                // Saved to preferences and copied to Constant, which displayLogin and the
                // permission result read when they call loginAuth.
                SharedPreferencesUtils.put(PropertiesUtil.PHONENUMBERAPPID,app_id);
                SharedPreferencesUtils.put(PropertiesUtil.PHONENUMBERAPPKEY,app_key);
                Constant.APP_ID = app_id;
                Constant.APP_KEY = app_key;
                Log.e("本机号码一键登录==", "appid is："+app_id);

                String yszcStr = "";
                if(args.contains("yszc")){
                    yszcStr = jObj.getString("yszc");
                }
                String yhxyStr = "";
                if(args.contains("yhxy")){
                    yhxyStr = jObj.getString("yhxy");
                }
                // Four cases choose the privacy text: both links, privacy policy only, service
                // agreement only, or neither. Each replaces the text set in initPhoneNumberSDK on
                // the shared builder.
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
                    isHideChangePhoneNum="1".equals(jObj.getString("isHideChangePhoneNum"));
                }
                if(args.contains("isHideAccountLogin")){
                    isHideAccountLogin="1".equals(jObj.getString("isHideAccountLogin"));
                }
                // The custom content view is inflated against a throwaway parent with attachToRoot
                // false, so its layout params are resolved but it is not added there;
                // setAuthContentView places it later.
                RelativeLayout empty_layout = new RelativeLayout(this);
                empty_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.empty_layout, empty_layout, false);

                RelativeLayout title_return=view.findViewById(R.id.returnId);
                TextView change_phonenum = view.findViewById(R.id.gen_login_auth_change_phonenum_txt);
                // INVISIBLE keeps the hidden link's space, so the rest of the layout does not
                // shift.
                if(isHideChangePhoneNum){
                    change_phonenum.setVisibility(View.INVISIBLE);
                }
                TextView otherLogin = view.findViewById(R.id.gen_login_auth_otherlogin_txt);
                if(isHideAccountLogin){
                    otherLogin.setVisibility(View.INVISIBLE);
                }
                // The custom back control only closes the login page; the callback gets no answer
                // in that case.
                title_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGenAuthnHelper.quitAuthActivity();
                    }
                });
                // Switching numbers returns type otherMobile with empty token and number, then
                // closes the login page; otherLogin below does the same with type accountLogin.
                change_phonenum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneNumberResultInfo phoneNumberResultInfo=new PhoneNumberResultInfo();
                        phoneNumberResultInfo.setMobileEnc("");
                        phoneNumberResultInfo.setToken("");
                        phoneNumberResultInfo.setType("otherMobile");
                        String jObj=SimpleJsonUtils.toJson(phoneNumberResultInfo);
                        Log.e("本机号码一键登录==", "callbackContext jObj："+jObj);
                        // These choices also answer through success; the page tells them apart by
                        // type.
                        CacheData.getInstance().callbackContext.success(jObj);
                        mGenAuthnHelper.quitAuthActivity();
                    }
                });
                otherLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // The built config is installed before displayLogin so the login page opens with
                // this request's text and view.
                mGenAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());
                //开始登录流程
                displayLogin();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void displayLogin(){
        // Resets getPrePhoneTimes to 0 and records phoneTimes as the current milliseconds before
        // each login attempt.
        SharedPreferencesUtils.put("getPrePhoneTimes", 0);
        SharedPreferencesUtils.put("phoneTimes",System.currentTimeMillis());
        String APP_ID = Constant.APP_ID;
        String APP_KEY = Constant.APP_KEY;
        Log.e("本机号码一键登录==", "APP_ID is："+APP_ID);
        // On API 23 and above without READ_PHONE_STATE, only the permission request is made and
        // loginAuth is not called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPerm = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasReadPerm != PackageManager.PERMISSION_GRANTED) {
                Log.e("本机号码一键登录==", "requestPermissions");
                // onRequestPermissionsResult starts loginAuth for this code whatever the user
                // chose.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN);
            } else {
                Log.e("本机号码一键登录==", "SDK_INT >= 23");
                // The result goes to mListener.
                mGenAuthnHelper.loginAuth(APP_ID, APP_KEY, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
            }
        } else {
            Log.e("本机号码一键登录==", "开始登录");
            mGenAuthnHelper.loginAuth(APP_ID, APP_KEY, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
        }
    }

    private void initPhoneNumberSDK(){
        //开启日志打印
        GenAuthnHelper.setDebugMode(true);

        mGenAuthnHelper = GenAuthnHelper.getInstance(this); // 获取sdk实例

        // Page-in codes "200087" and "103000" are ignored; any other code is sent to the page as
        // umcResultCode through the cached callback.
        mGenAuthnHelper.setPageInListener(new GenLoginPageInListener() {
            @Override
            public void onLoginPageInComplete(final String jObj) {
                Log.e("本机号码一键登录==进入页面监听==", "JSONObject jsonObj："+jObj);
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
            // fcapp/ becomes fcapp so the paths appended below start with a single slash.
            webUrl=webUrl.replace("fcapp/","fcapp");
        }
        String yysUrl = webUrl+"/qyPrivacy?type=1&notShowBackBtn=1";
        String yszcUrl = webUrl+"/qyPrivacy?type=2";
        // Default login page theme; getLocalPhoneNumber later changes the privacy text and content
        // view on this same builder.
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
                        // A non-cancelable loading dialog covers the login page until
                        // onLoginClickComplete runs.
                        alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(final DialogInterface dialog, final int keyCode,
                                                 final KeyEvent event) {
                                // Any key release dismisses the dialog and clears the field, and
                                // BACK is consumed for both press and release, so it does not
                                // reach the login page behind.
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

                        alertDialog.setContentView(LayoutInflater.from(MainActivity.this).inflate(R.layout.loading_alert, null));
                    }

                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jObj) {
                        Log.e("本机号码一键登录==点击了一键登录==", "onLoginClickComplete jObj："+jObj);
                        // The field may already be null if a key release dismissed the dialog
                        // first.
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
                // The checkbox state drives the auth-login listener below.
                oneKeyLoginFlag=checked;
            }
        })
                .setGenAuthLoginListener(new GenAuthLoginListener() {
                    @Override
                    public void onAuthLoginListener(Context context, AuthLoginCallBack authLoginCallBack) {
                        // 勾选协议后才继续一键登录
                        if(oneKeyLoginFlag){
                            // Passing true lets the SDK go on with the login.
                            authLoginCallBack.onAuthLoginCallBack(true);
                        }else{
                            // Without agreement the callback is not invoked, so the login does not
                            // continue.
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

        // Installs the default theme once at startup; later requests install their own build.
        mGenAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());
    }

	private void initPhoneNumberView() {
		Log.e(TAG, System.currentTimeMillis() + " ");
		mResultDialog = new ResultDialog(this);
		// Used for every loginAuth call. A non-blank token returns mobileEnc, token and an empty
		// type and closes the login page; otherwise resultCode and traceId, when present, are
		// returned and the page stays open. A null jObj is only logged.
		mListener = new GenTokenListener() {

			@Override
			public void onGetTokenComplete(int resultCode, JSONObject jObj) {
				if (jObj != null) {
					// 不输出token等敏感信息
					Log.e("本机号码一键登录==", "mListener jObj："+jObj.optString("resultCode"));
					try {
						// Only a non-blank token counts as success; a present but empty token
						// takes the other branch.
						if (jObj.has("token")&&StringUtils.isNotBlank(jObj.optString("token"))){
							mAccessToken = jObj.optString("token");
							mSecurityphonep = jObj.optString("securityphone");

							PhoneNumberResultInfo phoneNumberResultInfo = new PhoneNumberResultInfo();
							phoneNumberResultInfo.setMobileEnc(mSecurityphonep);
							phoneNumberResultInfo.setToken(mAccessToken);
							phoneNumberResultInfo.setType("");
							String jsonSuccess = SimpleJsonUtils.toJson(phoneNumberResultInfo);
							CacheData.getInstance().callbackContext.success(jsonSuccess);
							mGenAuthnHelper.quitAuthActivity();
							// Posted after 200 ms, once the login page has been asked to close.
							phoneNumberHandler.sendEmptyMessageDelayed(0x111, 200);
						}else {

							PhoneNumberResultInfo phoneNumberResultInfo = new PhoneNumberResultInfo();

							// resultCode and traceId are copied only when present and non-blank;
							// the answer still goes through success.
							if (jObj.has("resultCode")&&StringUtils.isNotBlank(jObj.optString("resultCode"))) {
								phoneNumberResultInfo.setUmcResultCode(jObj.optString("resultCode"));
							}
							if (jObj.has("traceId")&&StringUtils.isNotBlank(jObj.optString("traceId"))) {
								phoneNumberResultInfo.setTraceId(jObj.optString("traceId"));
							}
							String jsonSuccess = SimpleJsonUtils.toJson(phoneNumberResultInfo);
							CacheData.getInstance().callbackContext.success(jsonSuccess);
							// Sent at once here, whereas the success branch waits 200 ms.
							phoneNumberHandler.sendEmptyMessage(0x111);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.e("本机号码一键登录==", "mListener jObj：失败null");
				}
			}
		};
	}
	// 跳转到通知设置页面
	private void openNotificationSettingsForApp(String data, CallbackContext callbackContext) {
		try {
			// Requests without an opt key do nothing, and neither branch answers the callback.
			if(data.contains("opt")){
				JSONObject jsonObject = new JSONObject(data);
				if ("2".equals(jsonObject.getString("opt"))) {

					// opt "2" only reports the current state through checkPushIsOpen.
					notificationSettingsForAppIsOpen();
				} else {
					// Links to this app's notification settings.
					try {
						Intent intent = new Intent();
						// NEW_TASK lets the settings screen start in its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
						// Android 8 and later use the package extra; Android 5 to 7.1 use the
						// app_package and app_uid extras; older versions get neither.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
							intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
						} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							intent.putExtra("app_package", getPackageName());
							intent.putExtra("app_uid", getApplicationInfo().uid);
						}
						startActivity(intent);
					} catch (Exception e) {
						// If the notification settings screen cannot be started, the app details
						// screen is opened instead; a failure there is ignored.
						try {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
							startActivity(intent);
						} catch (Exception ignore) { }
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void notificationSettingsForAppIsOpen() {
		final String finalIsOpen;
		// Reports "1" when notifications are enabled and "0" otherwise; the value is a fixed
		// digit, so it goes into the quoted JS argument as it is.
		if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			finalIsOpen = "0";
		} else {
			finalIsOpen = "1";
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String flat = "javascript:checkPushIsOpen('" + finalIsOpen + "')";
				loadUrl(flat);
			}
		});
	}

	/**
	 *调用系统相册保存图片
	 * 相册权限处理
	 */
	private void requestSavePermission(String data,CallbackContext callbackContext) {
		// The request code is static, so setting it here also applies to every later permission
		// request made through it.
		COMMON_ACCESS_PERMISSION=PICTRUE_ACCESS_SAVE;
		permissionHelper = new PermissionHelper(this, data,callbackContext,this);
		permissionHelper.requestPermissions();
	}



	/**
	 * 保存图片
	 * 相册权限返回
	 * */
	private void savePicture(String data,CallbackContext callbackContext) {
		// Works on a new thread because it may decode base64 or start a download. Results go to
		// handler as 3 with the saved path or 4 on failure, and handler shows the toast on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(data);
					// The check looks at the raw text, not the parsed keys. If "picName" appears
					// only inside some value, getString throws and the catch sends failure 4.
					// Example name: "FENRITOR_ticket_<yyyyMMdd_HHmmss>.jpg", or
					// "FENRITOR_<yyyyMMdd_HHmmss>.jpg" when the key is missing.
					final String picName = (data.contains("picName")) ? jsonObject.getString("picName") + "_" : "";
					// Locale.ENGLISH keeps the date digits ASCII whatever the device language.
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
					// 图片的名称
					final String imageFileName = "FENRITOR_" + picName + timeStamp + ".jpg";
					// The public Pictures directory; mkdirs creates it when it does not exist yet.
					File sdCardDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					sdCardDirectory.mkdirs();
					// A name that leaves the directory once canonicalized, for example a picName
					// containing ../, is rejected with failure 4 before anything is written.
					if (!isInsideDirectory(sdCardDirectory, imageFileName)) {
						LogUtils.e("保存失败报错===========" + imageFileName);
						//发送失败图片路径
						Message msg=new Message();
						msg.what=4;
						msg.obj="/";
						handler.sendMessage(msg);
						return;
					}
					// 图片最终保存的路径
					final String infilePath = sdCardDirectory.getAbsolutePath() + File.separator;
					// base64file is tested first because its key also contains the text file. Text
					// containing neither writes nothing and posts no message.
					if (data.contains("base64file")){
						String base64File = jsonObject.getString("base64file");
						Util.base64ToFile(MainActivity.this, base64File, imageFileName, infilePath);
						Message msg=new Message();
						msg.what=3;
						msg.obj=infilePath+"/"+imageFileName;
						handler.sendMessage(msg);
					}else if (data.contains("file")){
						String url = SharedPreferencesUtils.get(PropertiesUtil.WXXTFWDZ).replace("fcapp", "");
						ICordovaCookieManager cookieManager = appView.getCookieManager();
						String cookieStr = cookieManager.getCookie(url);
						if (StringUtils.isNotBlank(cookieStr)) {
							String[] split = cookieStr.split(";");
							for (int i = 0; i < split.length; i++) {
								String tokenCookieInfo = split[i];
								if (StringUtils.isNotBlank(tokenCookieInfo)) {
									if (tokenCookieInfo.contains("FCC_SESSION")) {
										SharedPreferencesUtils.put("COOKIE_KEY", tokenCookieInfo);
										break;
									}
								}
							}
						}

						final String finalFilesavePath = infilePath+"/";
						String fileUrl =jsonObject.getString("file");
						Util.downloadFile(finalFilesavePath, imageFileName, fileUrl, new DownSuccessImpl() {
							@Override
							public void isDownLoadSuccess(boolean isDownLoadSuccess) {
								if (isDownLoadSuccess){
									LogUtils.e(finalFilesavePath + imageFileName, "----------------------onSuccess");
									Message msg=new Message();
									msg.what=3;
									msg.obj=finalFilesavePath + imageFileName;
									handler.sendMessage(msg);
								}else {
									//发送失败图片路径
									Message msg=new Message();
									msg.what=4;
									msg.obj=finalFilesavePath + imageFileName;
									handler.sendMessage(msg);
								}
							}
						});

					}

				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.e("保存失败报错===========" + e);
					//发送失败图片路径
					Message msg=new Message();
					msg.what=4;
					msg.obj="/";
					handler.sendMessage(msg);
				}
			}
		}).start();





	}

	private static boolean isInsideDirectory(File baseDir, String fileName) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = new File(baseDir, fileName).getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void setAutoInitEnabled(boolean pushState) {
		if (pushState){
			HmsMessaging.getInstance(MainActivity.this).setAutoInitEnabled(true); // 允许获取token
		}else {
			HmsMessaging.getInstance(MainActivity.this).setAutoInitEnabled(false); // 关闭推送开关
		}
	}

	private void initSdkData(Boolean isShowPopView) {
		final String device  =Build.BRAND;
		LogUtils.e("push===========" +device );
		// 按手机厂商选择推送通道
		if (AppUtils.huaweiPushOpen()) {

			setAutoInitEnabled(true);

		}else if(AppUtils.xiaomiPushOpen()){
			//注册小米推送
			if (isShowPopView && AppUtils.shouldInit()) {
				MiPushClient.registerPush(MainActivity.this, SharedPreferencesUtils.get(PropertiesUtil.XMAPPID), SharedPreferencesUtils.get(PropertiesUtil.XMAPPTOKEN));
			}

		}else if(AppUtils.oppoPushOpen()){
			//注册oppo推送
			if (isShowPopView && HeytapPushManager.isSupportPush(this)) {
				String oppoAppKey = SharedPreferencesUtils.get(PropertiesUtil.OPPOAPPKEY);
				String oppoAppSecret = SharedPreferencesUtils.get(PropertiesUtil.OPPOAPPSECRET);
				HeytapPushManager.init(getApplicationContext(), true);
				HeytapPushManager.register(this, oppoAppKey, oppoAppSecret, new ICallBackResultService() {
					@Override
					public void onRegister(int i, String pushKey, String s1, String s2) {
						LogUtils.e("oppo---register---pushKey：" + pushKey);
						SharedPreferencesUtils.put(PropertiesUtil.PUSHKEY, pushKey);
						((MainActivity) CacheData.context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String flat = "javascript:registerPushKeySuccess('" + pushKey + "','" + device + "')";
								((MainActivity) CacheData.context).loadUrl(flat);
							}
						});

					}

					@Override
					public void onUnRegister(int i, String s, String s1) {

					}

					@Override
					public void onSetPushTime(int i, String s) {

					}

					@Override
					public void onError(int i, String s, String s1, String s3) {
						//注册失败重新获取pushkey
						HeytapPushManager.getRegister();
					}

					@Override
					public void onGetPushStatus(int status, int errorCode) {

					}

					@Override
					public void onGetNotificationStatus(int status, int errorCode) {

					}

				});
			}
		}else if(AppUtils.vivoPushOpen()){
			try {
				//注册vivo推送
				if (isShowPopView) {
					PushConfig pushConfig = new PushConfig.Builder()
							.agreePrivacyStatement(true).
									build();
					PushClient.getInstance(getApplicationContext()).initialize(pushConfig);

				}
				PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
					@Override
					public void onStateChanged(int state) {

						if (state == 0) {

							// 获取RegId
							PushClient.getInstance(MainActivity.this).getRegId(new IPushQueryActionListener() {
								@Override
								public void onSuccess(String regid) {
									LogUtils.e("vivo===========regid" + regid);
									SharedPreferencesUtils.put(PropertiesUtil.PUSHKEY, regid);
									((MainActivity) CacheData.context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											String flat = "javascript:registerPushKeySuccess('" + regid + "','" + device + "')";
											((MainActivity) CacheData.context).loadUrl(flat);
										}
									});
								}

								@Override
								public void onFail(Integer errerCode) {
									LogUtils.e("vivo===========errerCode" + errerCode);
								}
							});
						}
					}
				});
			} catch (VivoPushException e) {
				e.printStackTrace();
			}
		}else if(AppUtils.honorPushOpen()){
			//注册荣耀推送
			if (HonorPushClient.getInstance().checkSupportHonorPush(getApplicationContext())) {
				HonorPushClient.getInstance().init(getApplicationContext(), true);
			}
		}else {
			setJpushInitMethod(isShowPopView);
		}
		//注册微信
		regToWx();
		MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
		MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
		LocationClient.setAgreePrivacy(true);

		SharedPreferencesUtils.put(PropertiesUtil.INITFLAG, "1");
	}

	/**
	 * 初始化极光推送并把注册ID回传给h5
	 * @param isShowPopView
	 */
	private void setJpushInitMethod(boolean isShowPopView){
		String sfyysd = SharedPreferencesUtils.get(PropertiesUtil.SFYYSD);
		final String device  =Build.BRAND;
         //注册极光推送
         if (isShowPopView && "1".equals(sfyysd)) {
             JCollectionAuth.setAuth(getApplicationContext(), true);
             JPushInterface.init(getApplicationContext());
         }

         String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
         if(StringUtils.isNotBlank(registrationID)){
             final String rid = "ADM_" + registrationID;
             LogUtils.e("jpush===========1" + rid);
             SharedPreferencesUtils.put(PropertiesUtil.JPUSH_RID, rid);
             setTag(SharedPreferencesUtils.get(PropertiesUtil.COMPID));//先设置标签，再发给h5
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     String flat = "javascript:registIDReceiveSuccess('" + rid + "','" + device + "')";
                     loadUrl(flat);
                 }
             });

         }else {
             //20秒后重新获取RegistrationID
             new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
                     // Like the direct path, a non-blank ID carries the "ADM_" prefix.
                     final String rid = StringUtils.isNotBlank(registrationID) ? "ADM_" + registrationID : registrationID;
                     SharedPreferencesUtils.put(PropertiesUtil.JPUSH_RID, rid);
					 LogUtils.e("jpush===========2" + rid);
                     setTag(SharedPreferencesUtils.get(PropertiesUtil.COMPID));//先设置标签，再发给h5
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             String flat = "javascript:registIDReceiveSuccess('" + rid + "','" + device + "')";
                             loadUrl(flat);

                         }
                     });
                 }
             }, 20000);
         }
	}

	private void initAppApkUpdate() {
		final String compId = SharedPreferencesUtils.get(PropertiesUtil.COMPID);
		final String sfyysd = SharedPreferencesUtils.get(PropertiesUtil.SFYYSD);
		if (!alreadyCheckUpdate && !"1".equals(sfyysd)){
			checkAppUpdate();
			alreadyCheckUpdate = true;
		}
		// 检测root,签名
		if ("HAJJ".equals(compId)||"JZCTBPRO".equals(compId)||"HBSL".equals(compId)||"SHJG".equals(compId)||"WHPWNEW".equals(compId)||"CETC".equals(compId)) {
			checkSign();
			checkRoot();
		}
	}

	private void registerAiParams(String data,CallbackContext callbackContext){
		try {
			JSONObject jsonObject = new JSONObject(data);
			//新版本讯飞
			if (CacheData.getInstance().isNewAi) {
				if (jsonObject.has("appID")&&StringUtils.isNotBlank(jsonObject.getString("appID"))) {
					Util.createdAIFile(MainActivity.this);
					if (StringUtils.isBlank(CacheData.getInstance().aiPath)) {
						((MainActivity) CacheData.context).loadUrl("javascript:registerAIVError()");
						return;
					}
					String aiPath = CacheData.getInstance().aiPath+"/";
					String appId = jsonObject.getString("appID");
					String apiKey = jsonObject.getString("apiKey");
					String apiSecret = jsonObject.getString("apiSecret");

					AiHelper.getInst().setLogInfo(LogLvl.VERBOSE, 1, aiPath + "/aikit/aeeLog.txt");
					// step 1 准备初始化参数
					BaseLibrary.Params params = BaseLibrary.Params.builder()
							.appId(appId)
							.apiKey(apiKey)
							.apiSecret(apiSecret)
							.workDir(aiPath)
							.build();
					// The listener is registered before initEntry starts, so the auth result
					// always has a receiver.
					AiHelper.getInst().registerListener(coreListener);
					// 在子线程中初始化SDK
					new Thread(new Runnable() {
						@Override
						public void run() {
							AiHelper.getInst().initEntry(getApplicationContext(), params);
						}
					}).start();
				}else {
					Toast.makeText(MainActivity.this,"请检查AI相关配置参数",Toast.LENGTH_LONG).show();
					((MainActivity) CacheData.context).loadUrl("javascript:registerAIVError()");
					return;
				}
			} else {
				if (jsonObject.has("appId")&&StringUtils.isNotBlank(jsonObject.getString("appId"))) {
					//旧版本讯飞
					//科大讯飞 语音注册appId
					StringBuffer param = new StringBuffer();
					param.append("appid=" + jsonObject.getString("appId"));
					SpeechUtility.createUtility(this, param.toString());
					((MainActivity) CacheData.context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String flat = "javascript:registerAIVoiceSuccess('" + "AI_WAKEUP,AI_SPEECH" + "')";
							((MainActivity) CacheData.context).loadUrl(flat);
						}
					});
				}else {
					Toast.makeText(MainActivity.this,"请检查AI相关配置参数",Toast.LENGTH_LONG).show();
					((MainActivity) CacheData.context).loadUrl("javascript:registerAIVError()");
					return;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void createAudioRecord() {
		if (isRecording.get()) {
			return;
		}
		if (audioRecord == null) {
			Log.d(TAG, "createAudioRecord");
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					BUFFER_SIZE);
		}
	}


	private int start() {
		boolean ret = keyword2File();
		if (!ret) {
			Toast.makeText(this, "唤醒词文件写入失败，请检查是否有读写权限。", Toast.LENGTH_LONG).show();
			return -1;
		}
		AiRequest.Builder paramBuilder = AiRequest.builder();
		paramBuilder.customText("key_word", CacheData.getInstance().aiPath +"/ivw"+"/keyword.txt", 0);
		int errCode = AiHelper.getInst().loadData("e867a88f2", paramBuilder.build());
		if (0 != errCode) {
			Toast.makeText(this, "open ivw loadData 失败：" + errCode, Toast.LENGTH_LONG).show();
			return errCode;
		}

		int[] handleId = { 0 };
		errCode = AiHelper.getInst().specifyDataSet("e867a88f2", "key_word", handleId);
		if (0 != errCode) {
			Toast.makeText(this, "open ivw specifyDataSet 失败：" + errCode, Toast.LENGTH_LONG).show();
			return errCode;
		}

		AiRequest.Builder startBuilder = AiRequest.builder();
		// 指定ivw根据唤醒词设置的唤醒门限生效，识别唤醒词
		startBuilder.param("wdec_param_nCmThreshold", "0 0:800");
		startBuilder.param("gramLoad", true);

		isEnd.set(false);
		aiHandle = AiHelper.getInst().start("e867a88f2", startBuilder.build(), null);
		if (0 != aiHandle.getCode()) {
			Toast.makeText(this, "open ivw specifyDataSet 失败：" + aiHandle.getCode(), Toast.LENGTH_LONG).show();
			return aiHandle.getCode();
		}
		return 0;
	}

	private void end() {
		if (!isEnd.get()) {
			int ret = AiHelper.getInst().end(aiHandle);
			if (ret == 0) {
				isEnd.set(true);
				aiHandle = null;
			} else {
				isEnd.set(false);
			}
		}
	}// AI业务处理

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
            msg.what = WRITE_BY_RECORDING;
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

    private void initAiFunction(String objStr, CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(objStr);
            if (jsonObject.has("versions") && StringUtils.isNotBlank(jsonObject.getString("versions")) && "new".equals(jsonObject.getString("versions"))) {
                CacheData.getInstance().isNewAi = true;//使用新版ai
            } else {
                CacheData.getInstance().isNewAi = false;
            }
            CacheData.getInstance().callbackContext = callbackContext;
            COMMON_ACCESS_PERMISSION = AI_AUDIO;
            permissionHelper = new PermissionHelper(this,objStr,callbackContext, this);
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
            msg.what = START;
            msg.arg1 = WRITE_BY_RECORDING;
            if (aiHandler != null) {
                aiHandler.sendMessage(msg);
            }
        } else {
            mIvw = VoiceWakeuper.createWakeuper(this, null);
            if (null != mIvw) {
                mIvwFlag = true;//是否开启语音唤醒功能,true为开启，false为关闭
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
        SystemWebView webView = findViewById(R.id.cordovaWebView);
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
                        Log.e("acme", "===================Acme url====================");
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

    private void jumpToThirdApp(String objStr, CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(objStr);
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

    public void pushHelperLoadingFisnish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String phoneBrand = Build.BRAND;
                String pushKey = SharedPreferencesUtils.get(PropertiesUtil.PUSHKEY);

                if (StringUtils.isNotBlank(pushKey)) {
                    LogUtils.e(phoneBrand + "---pushHelperLoadingFisnish---pushKey：" + pushKey);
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

                if (!TextUtils.isEmpty(data)) {
                    LogUtils.e("推送通知消息pushHelperLoadingFisnish---" + data);
                    pushMsgJumpH5Page(data);
                }

                //指定企业的页面重定向
                String compid = SharedPreferencesUtils.get(PropertiesUtil.COMPID);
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
     * Data and callback are cached first so the permission result can resume the payment.
     * PERMISSIONS_REQUEST_CODE identifies this request when the result comes back.
     */
    private void requestPermission(String data, CallbackContext callbackContext) {
        CacheData.getInstance().callbackContext = callbackContext;
        CacheData.getInstance().data = data;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            aliCompaneyPay(data, callbackContext);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }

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
        try {
            CacheData.getInstance().callbackContext = callbackContext;
            CacheData.getInstance().data = data;
            JSONObject jsonObject = new JSONObject(data);
            int count = Integer.parseInt(jsonObject.getString("maxCount"));
            // On Android 13+ the system picker is used with PICK_IMG. Older versions use the
            // bundled PhotoPicker with UPDATE_HEAR_IMG. onActivityResult branches on these two
            // codes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                if (count > 1) {
                    intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, count);
                }
                startActivityForResult(intent, PICK_IMG);
            } else {
                ArrayList<String> picSelect = new ArrayList<>();
                PhotoPicker.builder()
                        .setPhotoCount(count)
                        .setGridColumnCount(3)//三列显示
                        .setShowGif(false)//gif开关
                        .setShowCamera(true)//拍照开关
                        .setSelected(picSelect)//当前选择的图片集合(本次传空即可)
                        .start(MainActivity.this, UPDATE_HEAR_IMG);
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
        if (requestCode == BoardScanner_REQUEST_CODE && resultCode == RESULT_OK) {//发票夹返回
            String resultData = data.getStringExtra("resultData");// Json字符串数据
            CacheData.getInstance().callbackContext.success(resultData);
        } else if (resultCode == RESULT_OK && requestCode == PICK_IMG && null != data) {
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
                    ArrayList<String> bitmapToList = new ArrayList<>();
                    //得到ContentResolver
                    ContentResolver contentResolver = getContentResolver();
                    // In single-select mode the picker answers with the URI alone, without clip data.
                    if (data.getClipData() == null) {
                        data.setClipData(ClipData.newRawUri(null, data.getData()));
                    }
                    try {
                        Bitmap bitmap;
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
                                if (null != dialogA) {
                                    dialogA.dimissDialog();
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        callbackContext.error("");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != dialogA) {
                                    dialogA.dimissDialog();
                                }
                            }
                        });
                    }
                }
            }).start();
        } else if (resultCode == RESULT_OK && requestCode == UPDATE_HEAR_IMG && null != data) {
            try {
                CallbackContext mCallBack = CacheData.getInstance().callbackContext;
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
                            is.close();
                            //转成base64str
                            base64List.add(Base64.encodeToString(buffer, Base64.NO_WRAP));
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
        } else if (resultCode == RESULT_OK && requestCode == Navi_REQUEST_CODE) {
            //用户返回此界面传递过来当前已经走了多远
            int allLength = data.getExtras().getInt("allLength");
            String drivedRealLength = data.getExtras().getString("drivedRealLength");
            // 将用户行走点通知给H5
            loadUrl("javascript:navigationEndRefresh('"
                    + drivedRealLength + "')");
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (data == null && StringUtils.isNotBlank(takePhotoPath)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String base64Data = BitmapUtils.Bitmap2StrByBase64(takePhotoPath, 100, 2048);//图片压缩处理
                            CacheData.getInstance().callbackContext.success(base64Data);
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
                    if (success) {
                        result = Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
                        String base64Data = new String(result);
                        CacheData.getInstance().callbackContext.success(base64Data);
                    }
                } catch (Exception e) {
                    CacheData.getInstance().callbackContext.error("Error compressing image.");
                }
            }
        }
        if (null != mTencent) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

        LarkSSO.inst().parseIntent(this, data);
    }

    public void wxInvocie(String data, CallbackContext callbackContext) {
        CacheData.getInstance().callbackContext = callbackContext;
        String appID = SharedPreferencesUtils.get("WX_APP_ID");
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (data.contains("type")) {
                if (data.contains("appid")) {
                    String appid = jsonObject.getString("appid");
                    if (StringUtils.isNotBlank(appid)) {
                        appID = appid;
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
                    if (chooseCardReq.checkArgs()) {
                        msgApi.sendReq(chooseCardReq);
                    }
                }
            }
        } catch (JSONException ex) {
            callbackContext.error("");
        }
    }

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
        wwapi.registerApp(App_schema);
        int appNameId = MainActivity.this.getApplicationInfo().labelRes;
        String title = "";//消息标题, 最长为512字节
        String description = "";//消息描述, 最长为512字节
        String webpageUrl = "";//网页url, 最长为1024字节
        String thumbUrl = "";//缩略图,请使用http或https开头的绝对路径，支持gif/png/jpg等格式, 最长为1024字节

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
        if (data.contains("imageBase64")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String imageBase64 = jsonObject.getString("imageBase64");
                        String fileName = System.currentTimeMillis() + ".png";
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
                // recycled. An IOException or content that is no picture only drops the thumbnail;
                // the share is still sent.
                if (StringUtils.isNotBlank(thumbUrl)) {
                    try {
                        //通过url地址获取网络图片并转化为bitmap流
                        URL url = new URL(thumbUrl);
                        InputStream thumbStream = url.openStream();
                        Bitmap mbitmap = BitmapFactory.decodeStream(thumbStream);
                        thumbStream.close();
                        if (mbitmap != null) {
                            Bitmap thumb = Bitmap.createScaledBitmap(mbitmap, 120, 150, true);
                            mbitmap.recycle();
                            msg.thumbData = Util.bmpToByteArray(thumb, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
        Uri uri = FileProvider.getUriForFile(context, AppInfoUtils.getAppInfo().getPackageName(), file);
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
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
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String imageBase64 = jsonObject.getString("imageBase64");
                            String prefix = System.currentTimeMillis() + ".png";
                            if (imageBase64.contains("data:image/jpeg;base64,") || imageBase64.contains("data:image/jpg;base64,")) {
                                prefix = System.currentTimeMillis() + ".jpg";
                            }
                            String path = Util.getSDPath(MainActivity.this);
                            Util.base64ToFile(MainActivity.this, imageBase64, prefix, path);
                            //子线程去生成图片再去分享
                            Message message = new Message();
                            message.what = 0;
                            message.obj = path + "/" + prefix;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.e("weixin分享报错===========" + e);
                        }
                    }
                }).start();
            } else if (shareJson.contains("webpageUrl")) {
                String webpageUrl = jsonObject.getString("webpageUrl");
                Bitmap bitmapFromSdcard = Util.GetLocalOrNetBitmap(webpageUrl);
                WXImageObject imageObject = new WXImageObject(bitmapFromSdcard);
                WXMediaMessage message = new WXMediaMessage();
                message.mediaObject = imageObject;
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
            LogUtils.e("weixin分享报错===========" + e);
        }

    }

    /**
     * 微信网页分享
     * @param shareJson
     */
    public void wxShare(String shareJson, CallbackContext callbackContext) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, SharedPreferencesUtils.get("WX_APP_ID"), false);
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
                req.scene = SendMessageToWX.Req.WXSceneSession;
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
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQAPP_ID, getApplicationContext(), getPackageName());
        }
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
                LoginResponse mLoginResponse = new LoginResponse();
                if (payJson.contains("member")) {
                    member = json.getString("member");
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
                CacheData.getInstance().vipMember = mLoginResponse;
                if ("CheckSupport".equals(func)) {
                    boolean isSupport = false;
                    boolean isOpen = false;
                    fingerprintUtil = new FingerprintUtil(this);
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
                    // The saved list of members who turned on fingerprint login.
                    List<LoginResponse> ZWKQLoginMemberList = SharedPreferencesUtils.getObject("ZWKQLOGINLIST", null);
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
            callbackContext.error("");
        }
    }

    /**
     * 去除存储在本地的当前用户指纹数据信息
     */
    public boolean removeLoginMemberFromZwLoginMemberList() {
        List<LoginResponse> ZWKQLoginMemberList = SharedPreferencesUtils.getObject("ZWKQLOGINLIST", null);
        LoginResponse realVipMember = CacheData.vipMember;
        if (ZWKQLoginMemberList != null && !ZWKQLoginMemberList.isEmpty() && realVipMember != null) {
            //说明有数据
            for (int i = ZWKQLoginMemberList.size() - 1; i >= 0; i--) {
                LoginResponse member = ZWKQLoginMemberList.get(i);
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
            if (accessoryLookJson.contains("fileUrl") && accessoryLookJson.contains("fileType")) {
                String imgPath = jsonObject.getString("fileUrl");
                String fileType = jsonObject.getString("fileType");
                String fileName = jsonObject.getString("fileName");
                //文件所属域的全路径
                String origin = SharedPreferencesUtils.get(PropertiesUtil.WXXTFWDZ);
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查版本是否大于M
            if (ActivityCompat.checkSelfPermission(CacheData.context,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? "android.permission.READ_MEDIA_IMAGES"
                        : Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(CacheData.context,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            ? "android.permission.READ_MEDIA_VIDEO"
                            : Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ActivityCompat.checkSelfPermission(CacheData.context, "android.permission.READ_MEDIA_AUDIO") != PackageManager.PERMISSION_GRANTED)) {
                //没有权限，向用户请求权限
                permissionsAlert(MainActivity.this, "为了更方便您头像设置、上传附件、机票改签、发票识别，我们会在您授权同意后获取您的照片、媒体内容和文件权限", FILIS_ACCESS_COARSE_WRITE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions((Activity) CacheData.context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            ? new String[] {"android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO","android.permission.READ_MEDIA_AUDIO"}
                            : new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, FILIS_ACCESS_COARSE_WRITE);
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

    public void thirdPay(String json, final CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String payType;
            final PayInfo payInfo = new PayInfo();
            if (json.contains("tradeNO")) {
                payInfo.setOut_trade_no(jsonObject.getString("tradeNO"));
            }
            if (json.contains("payFlow")) {
                payInfo.setPayFlow(jsonObject.getString("payFlow"));
            }
            if (json.contains("payCode")) {
                payInfo.setDjdm(jsonObject.getString("payCode"));
            }
            if (json.contains("userName")) {
                payInfo.setUserName(jsonObject.getString("userName"));
            }
            payType = jsonObject.getString("payType");
            if (json.contains("path") && !"8".equals(payType)) {
                payInfo.setPath(jsonObject.getString("path"));
            }
            //如果不是第三方支付则下面参数不用
            if (!"1".equals(payInfo.getPayFlow())) {
                if (json.contains("partner")) {
                    payInfo.setShh(jsonObject.getString("partner"));
                }
                if (json.contains("seller")) {
                    payInfo.setSkzh(jsonObject.getString("seller"));
                }
                if (json.contains("privatekey")) {
                    payInfo.setKey(jsonObject.getString("privatekey"));
                }
                if (json.contains("productName")) {
                    payInfo.setSubject(jsonObject.getString("productName"));
                }
                if (json.contains("productDescription")) {
                    payInfo.setBody(jsonObject.getString("productDescription"));
                }
                if (json.contains("amount")) {
                    payInfo.setPrice(jsonObject.getString("amount"));
                }
                if (json.contains("notifyURL")) {
                    payInfo.setHddz(jsonObject.getString("notifyURL"));
                }
            }
          if ("1".equals(payType)) {// 支付宝
                AlipayTools alipayTools = new AlipayTools(MainActivity.this, payInfo,
                        new AlipayTools.PayCallBack() {
                            @Override
                            public void execut(String resultStatus) {
                                LogUtils.e("execut", resultStatus);
                                PayResultInfo info = new PayResultInfo();
                                info.setPayType(payType);
                                info.setPayResultCode(resultStatus);
                                info.setPayResult("");
                                String json = SimpleJsonUtils.toJson(info);
                                LogUtils.e("toJson", json);
                                callbackContext.success(json);
                            }
                        });
                alipayTools.toPay();
            } else if ("2".equals(payType)) {// 微信
                String WX_APP_ID = SharedPreferencesUtils
                        .get("WX_APP_ID");
                CacheData.getInstance().callbackContext = callbackContext;
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, WX_APP_ID);
                api.registerApp(WX_APP_ID);
                boolean flag = api.sendReq(WechatUtil.genPayReq(payInfo));
                LogUtils.e("TAG", "sendReq" + flag);
                if (!flag)
                    callbackContext.error("");
            } else if ("3".equals(payType)) {// 银联
                CacheData.getInstance().payType = payType;
                CacheData.getInstance().callbackContext = callbackContext;
                if (StringUtils.isNotBlank(payInfo.getOut_trade_no())) {
                    String tn = payInfo.getOut_trade_no();
                    UPPayAssistEx.startPay(this, null, null, tn, "00");
                }
            } else if ("4".equals(payType)) {

            } else if ("5".equals(payType)) {// 招行
                CacheData.getInstance().callbackContext = callbackContext;
                if (StringUtils.isNotBlank(payInfo.getOut_trade_no())) {
                    if (payInfo.getOut_trade_no().contains("||")) {
                        callCMBApp(payInfo.getOut_trade_no().split("\\|\\|")[0]);
                    }
                }
            } else if ("6".equals(payType)) {
                CacheData.getInstance().payType = payType;
                CacheData.getInstance().callbackContext = callbackContext;
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, SharedPreferencesUtils
                        .get("WX_APP_ID"));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payInfo.getUserName(); // 填小程序原始id
                req.path = payInfo.getPath();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 正式版
                api.sendReq(req);
            } else if ("7".equals(payType)) {
                CacheData.getInstance().payType = payType;
                CacheData.getInstance().callbackContext = callbackContext;
                String WX_APP_ID = SharedPreferencesUtils
                        .get("WX_APP_ID");
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payInfo.getUserName(); // 填小程序原始id
                req.path = payInfo.getPath();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                // 0 正式版，1 开发版，2 体验版
                if (json.contains("tktest")) {
                    String tktest = jsonObject.getString("tktest");
                    if ("1".equals(tktest))
                        req.miniprogramType = 1;
                    else if ("2".equals(tktest))
                        req.miniprogramType = 2;
                    else
                        req.miniprogramType = 0;

                } else {
                    req.miniprogramType = 0;
                }
                LogUtils.e("TAG", "data" + json);
                LogUtils.e("TAG", "appId" + WX_APP_ID);
                api.sendReq(req);
            } else if ("8".equals(payType)) {
                CacheData.getInstance().payType = payType;
                CacheData.getInstance().callbackContext = callbackContext;
                LogUtils.e("TAG", "sendPayRequest：1");

                UnifyPayRequest payRequest = new UnifyPayRequest();
                LogUtils.e("TAG", "sendPayRequest：2");

                payRequest.payChannel = "04";
                LogUtils.e("TAG", "sendPayRequest："+payInfo.getOut_trade_no());

                payRequest.payData = payInfo.getOut_trade_no();
                LogUtils.e("TAG", "sendPayRequest："+SimpleJsonUtils.toJson(payRequest));

                UnifyPayPlugin.getInstance(this).sendPayRequest(payRequest);

            } else if ("9".equals(payType)) {
                HmPayTypeSdk.getInstance().cashierPay(this, payInfo.getOut_trade_no(), new CallBack() {
                    @Override
                    public void onResult(Resp resp) {//支付结果返回
                        PayResultInfo info = new PayResultInfo();
                        info.setPayType(payType);
                        info.setPayResultCode(resp.funcCode);
                        info.setPayResult("");
                        switch (resp.status) {
                            case "SUCCESS"://成功
                                System.out.println("SDK->APP SUCCESS " + resp.funcCode);
                                break;
                            case "ERROR"://失败
                                System.out.println("SDK->APP ERROR " + resp.errMsg);
                                if (!TextUtils.isEmpty(resp.exceptionMsg)) {
                                    System.out.println("异常信息：" + resp.exceptionMsg);
                                }
                                info.setPayResult(resp.errMsg);
                                break;
                            case "FINISH"://完成
                                System.out.println("SDK->APP FINISH " + resp.funcCode);
                                System.out.println("需调用服务端接口查询支付结果");
                                break;
                        }
                        String json = SimpleJsonUtils.toJson(info);
                        LogUtils.e("toJson", json);
                        callbackContext.success(json);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("");
        }
    }

    public void localNotifty(final String json, final CallbackContext callbackContext) {
        COMMON_ACCESS_PERMISSION = CALENDAR_ACCESS_READ_WRITE;
        //申请系统权限
        permissionHelper = new PermissionHelper(this, json, callbackContext, this);
        permissionHelper.requestPermissions();
    }

    public void cameraNotifty(final String json, final CallbackContext callbackContext) {
        COMMON_ACCESS_PERMISSION = CAMERA_ACCESS_READ_WRITE;
        //申请系统权限
        permissionHelper = new PermissionHelper(this, json, callbackContext, this);
        permissionHelper.requestPermissions();
    }

    /**
     * 操作cookId
     */
    private void operateCookId(final String json, final CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.getString("type");
            if ("set".equals(type)) {
                if (json.contains("value") && json.contains("key")) {
                    String key = jsonObject.getString("key");
                    String value = jsonObject.getString("value");
                    if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
                        SharedPreferencesUtils.put(key, value);
                    }
                }
            } else if ("get".equals(type)) {
                if (json.contains("key")) {
                    String key = jsonObject.getString("key");
                    if (StringUtils.isNotBlank(key)) {
                        String value = SharedPreferencesUtils.get(key);
                        LogUtils.e("COOKID", "cookId=====" + value);
                        callbackContext.success(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMsgNotify(final String json, final CallbackContext callbackContext) {
        COMMON_ACCESS_PERMISSION = SENDSMS_ACCESS_READ_WRITE;
        //申请系统权限
        permissionHelper = new PermissionHelper(this, json, callbackContext, this);
        permissionHelper.requestPermissions();
    }

    //添加日历提醒事项
    private void staticAddCalendarEvent(Context context, String t_NoticeTitle, String t_NoticeText, long start) {
        int calId = CalendarUtil.checkAndAddCalendarAccount(context); // 获取日历账户的id
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return;
        }
        //2.1设置事件提醒开始时间
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(start);//设置开始时间

        //2.2设置事件提醒结束时间
        Calendar mCalendar1 = Calendar.getInstance();
        mCalendar1.setTimeInMillis(start + (2 * 60 * 60 * 1000)); //设置终止时间

        ContentValues event = new ContentValues();
        TimeZone tz = TimeZone.getDefault(); //获取默认时区
        event.put("dtstart", mCalendar.getTimeInMillis());
        event.put("dtend", mCalendar1.getTimeInMillis());
        event.put("title", t_NoticeTitle);
        event.put("description", t_NoticeText);
        event.put("calendar_id", calId); //插入账户的id
        event.put("eventLocation", "");
        event.put("eventTimezone", tz.getID());
        event.put("guestsCanModify", true);
        event.put("hasAlarm", 1);//设置有闹钟提醒

        String[] requiredPermissions = {Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR};
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            permissionsAlert(this, "为了向您提供临近行程提醒服务，我们会在您授权同意后获取可读取/写入您日历的权限", CALENDAR_ACCESS_READ_WRITE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions((Activity) CacheData.context, requiredPermissions, CALENDAR_ACCESS_READ_WRITE);
                }
            });
        } else {
            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);// 添加事件
            if (newEvent == null) {// 添加日历事件失败则改用日历app添加
                addCalendarEvent(context, t_NoticeTitle, t_NoticeText, start);
                return;
            }
            ContentValues reminderValues = new ContentValues();  // 为刚才新添加的事件添加提醒
            String idString = newEvent.getLastPathSegment();
            reminderValues.put("minutes", 0);
            reminderValues.put("event_id", Long.parseLong(idString));
            reminderValues.put("method", 1);
            Uri uri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues); // 添加提醒
            if (uri == null) {// 添加事件提醒失败则改用日历app添加
                addCalendarEvent(context, t_NoticeTitle, t_NoticeText, start);
                return;
            }
        }
    }

    //启动日历app添加提醒事件（备用）
    private void addCalendarEvent(Context context, String t_NoticeTitle, String t_NoticeText, long start) {
        //2.1设置事件提醒开始时间
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(start);//设置开始时间

        //2.2设置事件提醒结束时间
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(start + (2 * 60 * 60 * 1000)); //设置终止时间

        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.ALL_DAY, false)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, "")
                .putExtra(CalendarContract.Events.TITLE, t_NoticeTitle)
                .putExtra(CalendarContract.Events.DESCRIPTION, t_NoticeText);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 根据提醒事项Title删除日历中对应的提醒事项
     */
    public void deleteCalendarEvent(Context context, String title) {
        String[] requiredPermissions = {Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR};
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            permissionsAlert(this, "为了向您提供临近行程提醒服务，我们会在您授权同意后获取可读取/写入您日历的权限", CALENDAR_ACCESS_READ_WRITE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions((Activity) CacheData.context, requiredPermissions, CALENDAR_ACCESS_READ_WRITE);
                }
            });
        }else {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, null,
                    null, null, null);
            if (cursor == null) {//查询返回空值
                return;
            }
            int count = cursor.getCount();//得到数据库表的记录数
            try {
                if (count > 0) { //存在数据
                    cursor.moveToFirst();//数据库光标重定位到第一行
                    for (int i = 0; i < count; i++) {
                        String eventTitle = cursor.getString(cursor
                                .getColumnIndex(CalendarContract.Events.TITLE));
                        if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                            long rowId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));//取得id值
                            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, rowId);
                            int rows = contentResolver.delete(deleteUri, null, null);
                            if (rows == -1) { //删除失败
                                return;
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 添加日历提醒事项，  I 添加，U 更新，D 删除
     */
    public void schedule(String json, CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String t_NoticeTitle = "";
            String t_NoticeText = "";
            String opt = "";
            String lzsj = "";
            if (json.contains("opt")) {
                opt = jsonObject.getString("opt");
                if (opt.equals("I")) {
                    t_NoticeTitle = jsonObject.getString("lzbt");
                    t_NoticeText = jsonObject.getString("lznr");
                    lzsj = jsonObject.getString("lzsj");

                    SimpleDateFormat pareDaStr = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                    Date parse = pareDaStr.parse(lzsj);
                    staticAddCalendarEvent(this, t_NoticeTitle, t_NoticeText, parse.getTime());
                } else if (opt.equals("U")) {
                    if (json.contains("lzybt")) {
                        t_NoticeTitle = jsonObject.getString("lzbt");
                        t_NoticeText = jsonObject.getString("lznr");
                        String lzybt = jsonObject.getString("lzybt");
                        lzsj = jsonObject.getString("lzsj");
                        SimpleDateFormat pareDaStr = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                        Date parse = pareDaStr.parse(lzsj);
                        deleteCalendarEvent(this, lzybt);
                        staticAddCalendarEvent(this, t_NoticeTitle, t_NoticeText, parse.getTime());
                    }


                } else if (opt.equals("D")) {
                    t_NoticeTitle = jsonObject.getString("lzbt");
                    deleteCalendarEvent(this, t_NoticeTitle);
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private boolean isCMBAppInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {//存在该应用
            return true;
        }
    }

    private void callCMBApp(String jsonRequestData) {
        if (!isCMBAppInstalled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请前往官方渠道下载正版 招商银行app");
            builder.setTitle("温馨提示");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            return;
        } else {
            String actionUri = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200007&serverid=CMBEUserPay" + "&requesttype=post&cmb_app_trans_parms_start=here&charset=utf-8&jsonRequestData=" + jsonRequestData;
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(actionUri));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            } catch (Exception e) {
                Log.d(TAG, "Exception", e);
            }
        }
    }

    public void checkAppUpdate() {
        if (!"DOOSAN".equals(SharedPreferencesUtils.get(PropertiesUtil.COMPID)))
            new Thread(new Runnable() {
                public void run() {
                    UpdateApkLogic.updateApk(MainActivity.this, false);
                }
            }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper!=null && permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults))
            //权限请求结果，并已经处理了该回调
            return;
        SharedPreferencesUtils.put("phoneTimes", System.currentTimeMillis());
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0) {
                    for (int a = 0; a < grantResults.length; a++) {
                        if (grantResults[a] != 0) {
                        } else {
                        }
                    }
                }
                break;
            case UpdateApkLogic.STORAGE_REQUEST_CODE: {   // 判断请求码，进行权限分配
                if (grantResults.length > 0) {
                    boolean hasPermission = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            hasPermission = false;
                        }
                    }
                    if (hasPermission) {
                        UpdateApkLogic.contunecallback.execut(true);
                    } else {
                        UpdateApkLogic.contunecallback.execut(false);
                    }
                } else {
                    UpdateApkLogic.contunecallback.execut(false);
                }

                break;
            }
            case PERMISSIONS_REQUEST_CODE: {
                boolean hasPermission = true;
                if (grantResults.length == 0) hasPermission = false;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) hasPermission = false;
                }
                if (hasPermission) {
                    aliCompaneyPay(CacheData.getInstance().data, CacheData.getInstance().callbackContext);
                }
                break;
            }
            case PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN:
                //开始授权
                mGenAuthnHelper.loginAuth(Constant.APP_ID, Constant.APP_KEY, mListener,CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
                break;
            default:
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public int getPermissionsRequestCode() {
        return COMMON_ACCESS_PERMISSION;
    }

    @Override
    public String getPermissionsExplain() {
        // Codes without a case here return an empty explanation, for example
        // NAVI_ACCESS_LOCATION_BACKGROUND and the initial 888.
        String permissionDes = "";
        switch (COMMON_ACCESS_PERMISSION) {
            case NAVI_ACCESS_LOCATION_NOTICATION:
                permissionDes = "为了保障您驾车导航体验，我们会在您授权同意后获取您手机定位及后台运行通知的权限";
                break;
            case FILIS_ACCESS_COARSE_WRITE:
            case CAMERA_ACCESS_READ_WRITE:
                permissionDes = "为了更方便您头像设置、上传附件、机票改签、发票识别，我们会在您授权同意后获取您的照片、媒体内容和文件权限";
                break;
            case SENDSMS_ACCESS_READ_WRITE:
                permissionDes = "为保障体验，将获取您的短信权限，使您能正常使用发送短信功能";
                break;
            case PICTRUE_ACCESS_SAVE:
                permissionDes = "为了更方便您保存图片，我们会在您授权同意后获取您的照片、媒体内容和文件权限";
                break;
            case AI_AUDIO:
                // Each branch ends with its own break, so AI_AUDIO never falls through into the
                // calendar text.
                if (CacheData.getInstance().isNewAi) {
                    permissionDes = "为了向您提供AI语音助手功能，我们会在您授权同意后获取您麦克风、本地存储读写的权限";
                    break;
                } else {
                    permissionDes = "为了向您提供AI语音助手功能，我们会在您授权同意后获取您麦克风的权限";
                    break;
                }
            case CALENDAR_ACCESS_READ_WRITE:
                permissionDes = "为了向您提供临近行程提醒服务，我们会在您授权同意后获取可读取/写入您日历的权限";
                break;
            case CAMERA_ACCESS_CODE:
                permissionDes = "为了您更好的体验，我们将会在您授权同意后申请获取相机权限，方便您反馈并上传使用过程中遇到的问题、缺陷的凭证，便于我们更好的改进。";
                break;
            case NOTICE_ACCESS_CODE:
                permissionDes = "为了您更好的体验，我们将会在您授权同意后申请获取通知权限，方便您及时收到订单状态变化通知。";
                break;
            case MICROPHONE_CODE:
                permissionDes = "为了向您提供AI语音助手功能，我们会在您授权同意后获取您麦克风的权限";
                break;
            case BoardScanner_PERMISSION_REQUEST_CODE:
                permissionDes = "为了正常使用扫码功能，我们会在您授权同意后获取您的相机权限。";
                break;
        }
        return permissionDes;
    }

    @Override
    public String[] getPermissions() {
        String[] permissions = new String[0];
        switch (COMMON_ACCESS_PERMISSION) {
            case NAVI_ACCESS_LOCATION_NOTICATION:
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,//粗略定位权限
                        Manifest.permission.ACCESS_FINE_LOCATION,//精准定位权限
                        Manifest.permission.ACCESS_NOTIFICATION_POLICY //通知权限
                };
                break;
            case NAVI_ACCESS_LOCATION_BACKGROUND:
                permissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION//后台定位权限
                };
                break;
            case CAMERA_ACCESS_READ_WRITE:
                // From Android 13 the media read permissions replace the external storage pair.
                // CAMERA_ACCESS_READ_WRITE asks for images and video only, while
                // PICTRUE_ACCESS_SAVE and FILIS_ACCESS_COARSE_WRITE also ask for audio.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入权限
                            Manifest.permission.READ_EXTERNAL_STORAGE//读取权限
                    };
                }
                break;
            case SENDSMS_ACCESS_READ_WRITE:
                permissions = new String[]{Manifest.permission.SEND_SMS//短信权限
                };
                break;
            case PICTRUE_ACCESS_SAVE:
            case FILIS_ACCESS_COARSE_WRITE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO
                    };
                } else {
                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入权限
                            Manifest.permission.READ_EXTERNAL_STORAGE//读取权限
                    };
                }
                break;
            case AI_AUDIO:
                if (CacheData.getInstance().isNewAi) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissions = new String[]{Manifest.permission.INTERNET,
                                Manifest.permission.RECORD_AUDIO//麦克风权限
                                , Manifest.permission.READ_MEDIA_IMAGES
                                , Manifest.permission.READ_MEDIA_VIDEO
                                , Manifest.permission.READ_MEDIA_AUDIO
                        };
                    } else {
                        permissions = new String[]{Manifest.permission.INTERNET,
                                Manifest.permission.RECORD_AUDIO//麦克风权限
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                    }
                } else {
                    permissions = new String[]{Manifest.permission.RECORD_AUDIO//麦克风权限
                    };
                }
                break;
            case CALENDAR_ACCESS_READ_WRITE:
                permissions = new String[]{Manifest.permission.READ_CALENDAR//日历权限
                        , Manifest.permission.WRITE_CALENDAR//写入权限
                };
                break;
            case CAMERA_ACCESS_CODE:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case NOTICE_ACCESS_CODE:
                permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                break;
            case MICROPHONE_CODE:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case BoardScanner_PERMISSION_REQUEST_CODE:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
        }
        return permissions;
    }

    @Override
    public void requestPermissionsSuccess(String info, CallbackContext context) {
        // NAVI_ACCESS_LOCATION_BACKGROUND and NOTICE_ACCESS_CODE have no success action, so their
        // callback is never answered here.
        switch (COMMON_ACCESS_PERMISSION) {
            case NAVI_ACCESS_LOCATION_NOTICATION:
                startGaodeNavigation(info, context);
                break;
            case FILIS_ACCESS_COARSE_WRITE:
                //文件预览或下载
                if ("1".equals(CacheData.getInstance().fileOptType)) {
                    accessoryLook(info, context);
                } else {
                    h5DownloadFile(info, context);
                }
                break;
            case CAMERA_ACCESS_READ_WRITE:
                photoPicker(info, context);
                break;
            case SENDSMS_ACCESS_READ_WRITE:
                context.success("success");
                break;
            case PICTRUE_ACCESS_SAVE:
                savePicture(info, context);
                break;
            case AI_AUDIO:
                registerAiParams(info, context);
                break;
            case CAMERA_ACCESS_CODE:
                takePhoto(info, context);
                break;
            case MICROPHONE_CODE:
                context.success();
                break;
            case CALENDAR_ACCESS_READ_WRITE://日历行程
                schedule(info, context);
                break;
            case BoardScanner_PERMISSION_REQUEST_CODE:
                startCamera();
                break;
        }
    }

    @Override
    public void requestPermissionsFail() {
        switch (COMMON_ACCESS_PERMISSION) {
            case NAVI_ACCESS_LOCATION_NOTICATION:
                Toast.makeText(this, "您拒绝了定位权限或通知权限，导航功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case FILIS_ACCESS_COARSE_WRITE:
                Toast.makeText(this, "您拒绝了存储权限，文件预览和下载功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                // Stores the time of the denial in milliseconds, as a decimal string. The same
                // mark is written for the other two storage codes.
                SharedPreferencesUtils.put(PropertiesUtil.READ_WRITE_MARK, String.valueOf(System.currentTimeMillis()));
                break;
            case CAMERA_ACCESS_READ_WRITE:
                Toast.makeText(this, "您拒绝了存储权限，相册功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                SharedPreferencesUtils.put(PropertiesUtil.READ_WRITE_MARK, String.valueOf(System.currentTimeMillis()));
                break;
            case SENDSMS_ACCESS_READ_WRITE:
                Toast.makeText(this, "您拒绝了短信权限，发送短信功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case PICTRUE_ACCESS_SAVE:
                Toast.makeText(this, "您拒绝了存储权限，保存图片功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                SharedPreferencesUtils.put(PropertiesUtil.READ_WRITE_MARK, String.valueOf(System.currentTimeMillis()));
                break;
            case AI_AUDIO:
            case MICROPHONE_CODE:
                Toast.makeText(this, "您拒绝了麦克风权限，AI语音助手功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                if (CacheData.getInstance().callbackContext != null) {
                    CacheData.getInstance().callbackContext.error("");
                }
                break;
            case CALENDAR_ACCESS_READ_WRITE://日历行程
                Toast.makeText(this, "您拒绝了日历权限，提醒功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case CAMERA_ACCESS_CODE:
                Toast.makeText(this, "您拒绝了相机权限，拍照功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case NOTICE_ACCESS_CODE:
                Toast.makeText(this, "您拒绝了通知权限，消息通知功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case BoardScanner_PERMISSION_REQUEST_CODE:
                Toast.makeText(this, "您拒绝了相机权限，扫一扫功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
        }
    }

        private void takePhoto(String info, CallbackContext callbackContext) {
        try {
            CacheData.getInstance().callbackContext = callbackContext;
            // This is a plain substring test. If the text appears but is not a JSON key, getString
            // throws and the catch below fails the callback.
            if (info.contains("onlyRequestPermission")) {
                //仅申请权限，不调起系统相机
                JSONObject jb = new JSONObject(info);
                String onlyRequestPermission = jb.getString("onlyRequestPermission");
                if (!"1".equals(onlyRequestPermission)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }
                }
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
                    String newPhotoName = timeStamp + ".png";
                    File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), newPhotoName);
                    takePhotoPath = image.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(this, AppInfoUtils.getAppInfo().getPackageName(), image);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        Uri uri = Uri.fromFile(image);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    // Both branches use REQUEST_IMAGE_CAPTURE.
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("");
        }
    }
    private static boolean setHuaweiBadge(int number, Context context) {
        try {
            String launcherClassName = getLauncherClassName(context);
            if (TextUtils.isEmpty(launcherClassName)) {
                return false;
            }
            Bundle localBundle = new Bundle();
            localBundle.putString("package", context.getPackageName());
            localBundle.putString("class", launcherClassName);
            localBundle.putInt("badgenumber", number);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private static String getLauncherClassName(Context context) {
        ComponentName localComponentName = getLauncherComponentName(context);
        if (localComponentName == null) return "";
        return localComponentName.getClassName();
    }
    private static ComponentName getLauncherComponentName(Context context) {
        Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (localIntent != null) {
            return localIntent.getComponent();
        }
        return null;
    }
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netReceiver, filter);

    }
    private void setTag(String tag) {
        Set<String> tags = new LinkedHashSet<>();
        tags.add(tag);
        // The tag is wrapped in a one-element set and sent as MSG_SET_TAGS.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tags));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - firstTime < 2000) {
                System.exit(0);
            } else {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isActionUp = event.getAction() == KeyEvent.ACTION_UP;

        if (!isActiveBack && isActionUp && event.getRepeatCount() == 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // 返回键交给页面处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String v = "javascript:androidBackAction('11" + Math.random() + "')";
                        loadUrl(v);
                    }
                });
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    public void openCameraSetting() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("无法使用相机功能，请打开相机权限。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Toast.makeText(MainActivity.this, "您拒绝了相机服务，相机功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 跳转到应用的系统设置页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        if (!dialog.isShowing())
            dialog.show();
    }
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

	private void loadUrlToH5Page() {
		String companyId = SharedPreferencesUtils.get(PropertiesUtil.COMPID);
		if("HAJJ".equals(companyId)) {
			task = new TimerTask() {
				@Override
				public void run() {
					Util.requestGet(launchUrl, new HashMap<>(), new RequestCallBack() {
						@Override
						public void execut(boolean isSuccess) {
							reqNum++;
							Message msg = new Message();
							if(isSuccess) {
								msg.what = 1;
							}else {
								msg.what = 2;
							}
							handler.sendMessage(msg);
						}
					});
				}
			};
			timer.schedule(task, 3000);
		}else if("SZPT".equals(companyId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Util.requestGet(launchUrl, new HashMap<>(), new RequestCallBack() {
						@Override
						public void execut(boolean isSuccess) {
							if(isSuccess) {
								loadUrl(launchUrl);
							}else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											Builder builder = new Builder(MainActivity.this);
											builder.setMessage("请先登录VPN");
											builder.setTitle("温馨提示");
											builder.setCancelable(false);
											builder.setPositiveButton("确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
															finish();
														}
													});
											builder.create();
											builder.show();
										}catch (Exception e) {
											finish();
										}

									}
								});
							}
						}
					});
				}
			}).start();
		}
	}

	private void checkSign() {
		boolean flag = Util.checkSign();
		if(!flag) {
			Builder builder = new Builder(this);
			builder.setMessage("请前往官方渠道下载正版 app");
			builder.setTitle("温馨提示");
			builder.setCancelable(false);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.create();
			builder.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LarkSSO.inst().parseIntent(this, getIntent());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (VeApplication.isAppBackground()) {
			if (mIvwFlag) {
				if (CacheData.getInstance().isNewAi) {
					start();
				} else {
					if (mIvw == null) {
						mIvw = VoiceWakeuper.getWakeuper();
					}
					if (!mIvw.isListening()) {
						mIvw.startListening(mWakeuperListener);
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!VeApplication.isAppBackground()) {
			if (mIvwFlag) {
				if (CacheData.getInstance().isNewAi) {
					end();
				} else {
					if (mIvw != null && mIvw.isListening()) {
						mIvwFlag = true;
						mIvw.cancel();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		mGenAuthnHelper.setAuthThemeConfig(null);
		mGenAuthnHelper.setPageInListener(null);
		mListener = null;
		try {
			if (netReceiver != null) {
				this.unregisterReceiver(netReceiver);
			}
			if (wxReceiver != null) {
				this.unregisterReceiver(wxReceiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean flag = true;
		if (time - lastClickTime < MIN_DELAY_TIME) {
			flag = true;
		} else {
			flag = false;
		}
		lastClickTime = time;
		return flag;
	}

	@Override
	public void onReceivedError(int errorCode, String description, final String failingUrl) {
		LOG.e("MainActivity", "Incoming Result. Request code = " + failingUrl);
		String errorUrl = preferences.getString("errorUrl", null);
		if ((errorUrl == null) || (failingUrl.equals(errorUrl)) || (appView == null)) {
			// If errorUrl is not specified, or we're already on the error page, then
			// show our obscure, native error page when an error occurs.
			LOG.e("MainActivity", "Incoming Result. Request code = " + failingUrl);
			runOnUiThread(new Runnable() {
				public void run() {

					appView.postMessage("splashscreen", "hide");

					mainErrorLayout.setVisibility(View.VISIBLE);
					String errorMessage = "位于" + failingUrl + "的网页无法加载，因为：\n" + description;
					mainErrorText2.setText(errorMessage);
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					appView.postMessage("splashscreen", "hide");

					mainErrorLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}


	public interface RequestCallBack {
		public void execut(boolean isSuccess);
	}

	public enum OutputType {
		FILE_URI(0), BASE64_STRING(1);

		int value;
		OutputType(int value) {
			this.value = value;
		}

		public static OutputType fromValue(int value) {
			OutputType[] outputTypes = OutputType.values();
			for (OutputType type : outputTypes) {
				if(type.value == value) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid enum value specified");
		}
	}

	private void checkRoot() {
		boolean flag = RootUtil.isDeviceRooted();
		if(flag) {
			Builder builder = new Builder(this);
			builder.setMessage("尊敬的用户，检测到该设备已经被ROOT，可能存在安全隐患，是否继续访问本应用？如果继续访问，请检查是否有不安全程序运行。");
			builder.setTitle("温馨提示");
			builder.setNegativeButton("退出应用",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
			builder.setPositiveButton("继续使用",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create();
			builder.show();
		}
	}

	public void permissionsAlert(Context mContext, String content, final int requestCode,
								 final View.OnClickListener listener) {
		boolean isRequest = false;
		List<PermissionMark> marks = SharedPreferencesUtils.getObject("APPPERMISSIONMARK", null);
		if(marks != null && marks.size() > 0) {
			for (int i = 0; i < marks.size(); i++) {
				PermissionMark mark = marks.get(i);
				if(("" + requestCode).equals(mark.getKey())) {
					if("1".equals(mark.getValue())){
						isRequest = true;
					}
				}
			}
		}
		if(isRequest) {
			// Only the storage and calendar codes have a name. Any other code leaves an empty
			// name in the toast.
			String str = "";
			if(FILIS_ACCESS_COARSE_WRITE == requestCode) {
				str = "“读写手机存储”";
			}else if(CALENDAR_ACCESS_READ_WRITE == requestCode) {
				str = "“访问日历”";
			}
			Toast.makeText(this, "请到设置-应用管理-权限管理中开启"+str+"权限！", Toast.LENGTH_SHORT).show();
		}else {
			if(marks == null) {
				marks = new ArrayList<>();
			}
			PermissionMark mark1 = new PermissionMark();
			mark1.setKey(""+requestCode);
			mark1.setValue("1");
			marks.add(mark1);
			SharedPreferencesUtils.putObject("APPPERMISSIONMARK", marks);
			AlertDialog builder = new AlertDialog.Builder(mContext).create();
			builder.setTitle("说明");
			builder.setMessage(content);
			builder.setButton(DialogInterface.BUTTON_POSITIVE, "同意",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
							listener.onClick(null);
						}
					});
			builder.setButton(DialogInterface.BUTTON_NEGATIVE, "拒绝",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		}
	}

	private void savePictureToCamera(String optionsStr, CallbackContext callbackContext) {
		try {
			if(optionsStr.contains("file")) {
				JSONObject object = new JSONObject(optionsStr);
				String filePath = object.getString("file");
				String picName = "";
				if(optionsStr.contains("picName")) {
					picName = object.getString("picName");
				}
				Bitmap bitmap = Util.GetLocalOrNetBitmap(filePath);
				Util.saveBitmap(this, bitmap, picName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
