package cn.fenritor.vip.ui.sykjfkynew;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.entity.SceneryDetailsPicture;
import cn.fenritor.vip.ui.sykjfkynew.libary.AppInfoUtils;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.ProgressDialog;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.updateapk.UpdateApkLogic;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;
import cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles.TravelLogic;

import com.alipay.sdk.app.OpenAuthTask;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AiStatus;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.aikit.core.ErrType;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaImage;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements PermissionInterface {

    //是否已经检查过升级
    private Boolean alreadyCheckUpdate = false;

    Boolean oneKeyLoginFlag = false;

    Handler phoneNumberHandler = new phoneNumberHandler(this);

    /**
     * 权限申请结果回调
     */
    public interface PermissionsResultCallback {
        void resultCallback(boolean granted);
    }

    /**
     * Static and weakly referenced, so queued messages do not keep a finished activity in memory.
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
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (outer == null || outer.isFinishing()) {
                return;
            }
            switch (msg.what) {

            }
        }
    }


    SceneryDetailsPicture sceneryDetailsPicture;


    /**
     * This code is shared by the AI thread's handler, where it means end of session, and by the UI
     * handler, where it means save failed.
     */
    private static final int END = 4;
    private TimerTask task;
    private Handler aiHandler;
    IWXAPI wxShareApi; // 微信分享 ，获得微信api

    Boolean isActiveBack = false;

    private CoreListener coreListener = new CoreListener() {
        @Override
        public void onAuthStateChange(final ErrType type, final int code) { //授权回调接口
            Log.i(TAG, "core listener code:" + code);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    switch (type) {
                        case AUTH:
                            if (0 == code) {
                                ((MainActivity) CacheData.context).loadUrl("javascript:registerAIVoiceSuccess('AI_WAKEUP,AI_SPEECH')"); //授权成功
                                // The listener is registered before the thread starts, so results
                                // from the first session already have a receiver.
                                AiHelper.getInst().registerListener("e867a88f2", edListener); // 注册组件监听，用于接收识别结果
                                // A Thread can be started only once, so this branch may run at
                                // most once per activity instance; a second successful AUTH
                                // callback would throw IllegalThreadStateException.
                                aiThread.start();
                            } else {
                                String error = "javascript:registerAIVError(" + code + ")";
                                ((MainActivity) CacheData.context).loadUrl(error); //授权失败提示授权失败
                            }
                            break;
                        // An HTTP result is only shown as a toast; the page is not notified.
                        case HTTP:
                            String msg = "SDK状态：HTTP认证结果" + code;
                            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                            break;
                        // Any other state type is reported to the page as a failure, with its
                        // code.
                        default:
                            String error = "javascript:registerAIVError(" + code + ")";
                            ((MainActivity) CacheData.context).loadUrl(error); //授权失败提示授权失败
                    }
                }
            });
        }
    };


    private AudioRecord audioRecord = null;
    private final int BUFFER_SIZE = 1280;

    private AtomicBoolean isEnd = new AtomicBoolean(true);
    private AtomicBoolean isStartRecord = new AtomicBoolean(false);
    /**
     * Set and cleared on the AI thread; it controls whether case 2 keeps posting CONTINUE.
     */
    private AtomicBoolean isRecording = new AtomicBoolean(false);

    /**
     * Runs a private Looper so aiHandler lives on this thread. aiHandler stays null until this
     * thread has run, so it must not be used before the AUTH success callback starts the thread.
     * Message codes: 1 starts a session, 2 reads and writes one audio chunk, END (4) calls end().
     */
    private Thread aiThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            aiHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1: {
                            Log.d(TAG, "START");
                            // A nonzero result from start() leaves the recorder untouched and
                            // posts nothing.
                            if (start() == 0) {//启动成功
                                int arg1 = msg.arg1;
                                if (arg1 == 2) {//语音数据一边录制一边写入
                                    createAudioRecord();
                                    isRecording.set(true);
                                    audioRecord.startRecording();  //此处需要录音权限
                                }
                                // Clears any queued CONTINUE or END messages from an earlier
                                // session so they cannot interleave with the new BEGIN.
                                aiHandler.removeCallbacksAndMessages(null);
                                Message msgBegin = new Message();
                                // The follow-up message reuses arg1 as its code, so arg1 decides
                                // which case handles BEGIN. With 2, the record-and-write loop
                                // starts on the recorder created just above.
                                msgBegin.what = arg1;
                                msgBegin.obj = AiStatus.BEGIN;
                                aiHandler.sendMessage(msgBegin);
                            }
                        }
                        break;
                        case 2: {
                            AiStatus status = (AiStatus) msg.obj;
                            byte[] buffer = new byte[BUFFER_SIZE];
                            int readlen;
                            // Assumes case 1 ran with arg1 == 2, so audioRecord exists. Each read
                            // fills at most BUFFER_SIZE (1280) bytes.
                            readlen = audioRecord.read(buffer, 0, buffer.length);
                            // Only ERROR_INVALID_OPERATION results skip the write; other read
                            // results still reach write().
                            if (AudioRecord.ERROR_INVALID_OPERATION != readlen) {
                                write(buffer, status);
                            }
                            // On END the recorder stops first, and end() then runs as a separate
                            // message after this final write.
                            if (AiStatus.END == status) {
                                if (audioRecord != null) {
                                    audioRecord.stop();
                                    isRecording.set(false);

                                    aiHandler.sendEmptyMessage(END);
                                }
                            } else if (isRecording.get()) {// 录音中则通过消息继续读取并写入数据
                                Message msgCont = new Message();
                                msgCont.what = 2;
                                msgCont.obj = AiStatus.CONTINUE; //发送数据状态设置
                                aiHandler.sendMessage(msgCont);
                            }
                        }
                        break;
                        case END:
                            Log.d(TAG, "END");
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
            // A null or empty result list is ignored.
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
                                // quote() escapes the text so it stays a valid JavaScript string
                                // literal inside the javascript: URL.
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
            Log.i(TAG, "onEvent:" + handleID + ",event:" + event);
        }

        @Override
        public void onError(int handleID, int err, String msg, Object usrContext) {
            Log.i(TAG, "错误通知，能力执行终止,Ability " + handleID + " ERROR::" + msg + ",err code:" + err);
        }
    };

    /**
     * 语音唤醒监听
     */
    private WakeuperListener mWakeuperListener = new WakeuperListener() {
        @Override
        public void onResult(WakeuperResult result) {
            try {
                String text = result.getResultString();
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
            // Only code 9000 completes the JavaScript callback with auth_code; for other codes the
            // callback is never completed.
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
            // Nothing happens unless permission was granted and a non-blank tpdz is present.
            // getOnlyDownload() chooses between downloading the file and opening it.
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

    private boolean flag = true;

    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                //获取手机的连接服务管理器，这里是连接管理器类
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Debounce. After one broadcast with an available network, flag stays false for
                // 1000 ms, so further broadcasts in that window do not restart the download again.
                if (activeNetwork != null && activeNetwork.isAvailable() && flag) {
                    Log.e("payreceiver", "------");
                    // The restart happens only while both the callback and the update layout
                    // exist.
                    if (UpdateApkLogic.downRequestCallBack != null && UpdateApkLogic.qjbutton1_layout != null) {
                        UpdateApkLogic.downRequestCallBack.reStart();
                    }
                    flag = false;
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's thread, not the UI thread. The task cancels
                            // itself after resetting the flag.
                            flag = true;
                            cancel();
                        }
                    };
                    timer.schedule(timerTask, 1000);
                } else {
                    Log.e("payreceiver", "+++++++++");
                }
            }
        }
    };

    BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registers the app again with the WeChat app ID currently stored in preferences
            // whenever this broadcast arrives.
            wxShareApi.registerApp(SharedPreferencesUtils.get("WX_APP_ID"));
        }
    };


    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a String for 1001 and a Set<String> for 1002; these casts are
            // unchecked.
            switch (msg.what) {
                case 1001: // 极光推送设置别名
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case 1002: // 极光推送设置标签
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

    private long firstTime = 0L;

    boolean mIvwFlag = false;

    /* 处理微信/企业微信图片分享、保存结果及网络重试 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            if (msg.what == 0) {
                String path = (String) msg.obj;
                File file = new File(path);
                if (!file.exists()) {
                    Toast.makeText(MainActivity.this, "文件不存在" + " path = " + path, Toast.LENGTH_LONG).show();
                    return;
                }


                WXMediaMessage mediaMessage = new WXMediaMessage();

                WXImageObject imageObject = new WXImageObject();

                // A FileProvider content URI is used only when both checks pass; otherwise WeChat
                // receives the raw file path.
                if (checkVersionValid(MainActivity.this) && checkAndroidNotBelowN()) {
                    String contentPath = getFileUri(MainActivity.this, file);
                    Log.e("MainActivity", "contentPath = " + contentPath);
                    imageObject.setImagePath(contentPath);
                } else {
                    imageObject.setImagePath(path);
                }


                mediaMessage.mediaObject = imageObject;
                // decodeFile returns null for a file it cannot decode, and createScaledBitmap then
                // throws. The full bitmap is recycled once the 150x150 thumbnail exists.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = mediaMessage;
                // Sends to a chat session, not to Moments or favourites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxShareApi.sendReq(req);

            } else if (msg.what == 1) {
                loadUrl(launchUrl);
                timer.cancel();

            } else if (msg.what == 3) {
                String path = (String) msg.obj;
                File file = new File(path);
                if (!file.exists()) {
                    Toast.makeText(MainActivity.this, "文件不存在" + " path = " + path, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                    // Asks the media scanner to index the file so the saved image appears in the
                    // gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            } else if (msg.what == END) {
                Toast.makeText(MainActivity.this, "保存失败", Toast.LENGTH_LONG).show();
            } else if (msg.what == 5) {
                Bundle extra = msg.getData();
                String path = extra.getString("path");
                String name = extra.getString("name");
                // Example: path "/sdcard/Pictures" and name "a.jpg" give "/sdcard/Pictures/a.jpg".
                String filePath = path + "/" + name;
                File file = new File(filePath);
                if (!file.exists()) {
                    Toast.makeText(MainActivity.this, "文件不存在" + " path = " + filePath, Toast.LENGTH_LONG).show();
                    return;
                }
                String contentPath = filePath;
                //android 7及以上，需要用内容提供者模式共享文件
                if (checkAndroidNotBelowN()) {
                    // The authority is the package name, so it must match the FileProvider
                    // authority declared for this app; otherwise getUriForFile throws
                    // IllegalArgumentException.
                    Uri contentUri = FileProvider.getUriForFile(MainActivity.this, AppInfoUtils.getAppInfo().getPackageName(), file);
                    String weworkPackage = "com.tencent.wework";
                    // WeCom reads the file through the content URI, so it needs this grant before
                    // sendMessage.
                    grantUriPermission(weworkPackage, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    contentPath = contentUri.toString();
                    Log.e("MainActivity", "contentPath = " + contentPath);
                }

                String AppID = SharedPreferencesUtils.get(PropertiesUtil.WXWORKAPPID);
                String sid = SharedPreferencesUtils.get(PropertiesUtil.WXWORKAGENTID);
                String mSchemeUrl = SharedPreferencesUtils.get(PropertiesUtil.WXWORKSCHEMA);
                IWWAPI iwwapi = WWAPIFactory.createWWAPI(MainActivity.this);//企业微信
                iwwapi.registerApp(mSchemeUrl);

                int appName = getApplicationInfo().labelRes;

                WWMediaImage mediaImage = new WWMediaImage();
                mediaImage.fileName = name;
                mediaImage.filePath = contentPath;
                mediaImage.appPkg = getPackageName();
                mediaImage.appName = getString(appName);
                mediaImage.appId = AppID;
                mediaImage.agentId = sid;
                iwwapi.sendMessage(mediaImage);

            } else {
                // Once reqNum exceeds 3, retrying stops and the user gets a dialog with no cancel
                // option. Confirming it, or any failure to show it, finishes the activity.
                if (reqNum > 3) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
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
                    // tasks. So task must be a fresh instance each time, and timer must not have
                    // been cancelled by case 1 or the branch above.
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
     * Shared by the retry path. Because it is final, once cancelled at 494 or 547 it cannot
     * schedule again for this activity.
     */
    private final Timer timer = new Timer();


}
