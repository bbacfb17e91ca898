package cn.fenritor.vip.ui.sykjfkynew;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.libary.AppInfoUtils;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

/**
 * The permission request code lives in the static COMMON_ACCESS_PERMISSION, and the explain,
 * permission, success and fail switches all branch on it. A new code must be added to each switch
 * it needs.
 */
public class MainActivity extends CordovaActivity implements PermissionInterface {
    private final Handler mHandler;
    AlertDialog dialog = null;
    private long firstTime;

    @Override
    public String getPermissionsExplain() {
        // Codes without a case here return an empty explanation, for example 667 and the initial
        // 888.
        String permissionDes = "";
        switch (COMMON_ACCESS_PERMISSION) {
            case 666:
                permissionDes = "为了保障您驾车导航体验，我们会在您授权同意后获取您手机定位及后台运行通知的权限";
                break;
            case 902:
            case 986:
                permissionDes = "为了更方便您头像设置、上传附件、机票改签、发票识别，我们会在您授权同意后获取您的照片、媒体内容和文件权限";
                break;
            case 987:
                permissionDes = "为保障体验，将获取您的短信权限，使您能正常使用发送短信功能";
                break;
            case 988:
                permissionDes = "为了更方便您保存图片，我们会在您授权同意后获取您的照片、媒体内容和文件权限";
                break;
            case 901:
                // Each branch ends with its own break, so 901 never falls through into the
                // calendar text of 985.
                if (CacheData.getInstance().isNewAi) {
                    permissionDes = "为了向您提供AI语音助手功能，我们会在您授权同意后获取您麦克风、本地存储读写的权限";
                    break;
                } else {
                    permissionDes = "为了向您提供AI语音助手功能，我们会在您授权同意后获取您麦克风的权限";
                    break;
                }
            case 985:
                permissionDes = "为了向您提供临近行程提醒服务，我们会在您授权同意后获取可读取/写入您日历的权限";
                break;
            case 990:
                permissionDes = "为了您更好的体验，我们将会在您授权同意后申请获取相机权限，方便您反馈并上传使用过程中遇到的问题、缺陷的凭证，便于我们更好的改进。";
                break;
            case 991:
                permissionDes = "为了您更好的体验，我们将会在您授权同意后申请获取通知权限，方便您及时收到订单状态变化通知。";
                break;
            case 992:
                permissionDes = "为了向您提供AI语音助手功能，我们会在您授权同意后获取您麦克风的权限";
                break;
            case 993:
                permissionDes = "为了正常使用扫码功能，我们会在您授权同意后获取您的相机权限。";
                break;
        }
        return permissionDes;
    }

    @Override
    public String[] getPermissions() {
        // Stays empty for any code without a case, including the initial value 888.
        String[] permissions = new String[0];
        switch (COMMON_ACCESS_PERMISSION) {
            case 666:
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,//粗略定位权限
                        Manifest.permission.ACCESS_FINE_LOCATION,//精准定位权限
                        Manifest.permission.ACCESS_NOTIFICATION_POLICY //通知权限
                };
                break;
            case 667:
                permissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION//后台定位权限
                };
                break;
            case 986:
                // From Android 13 the media read permissions replace the external storage pair.
                // 986 asks for images and video only, while 988 and 902 also ask for audio.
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
            case 987:
                permissions = new String[]{Manifest.permission.SEND_SMS//短信权限
                };
                break;
            case 988:
            case 902:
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
            case 901:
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
            case 985:
                permissions = new String[]{Manifest.permission.READ_CALENDAR//日历权限
                        , Manifest.permission.WRITE_CALENDAR//写入权限
                };
                break;
            case 990:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case 991:
                permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                break;
            case 992:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case 993:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
        }
        return permissions;
    }

    @Override
    public void requestPermissionsSuccess(String info, CallbackContext context) {
        // Codes 667 and 991 have no success action, so their callback is never answered here.
        switch (COMMON_ACCESS_PERMISSION) {
            case 666:
                startGaodeNavigation(info, context);
                break;
            case 902:
                //文件预览或下载
                if ("1".equals(CacheData.getInstance().fileOptType)) {
                    accessoryLook(info, context);
                } else {
                    h5DownloadFile(info, context);
                }
                break;
            case 986:
                photoPicker(info, context);
                break;
            case 987:
                context.success("success");
                break;
            case 988:
                savePicture(info, context);
                break;
            case 901:
                registerAiParams(info, context);
                break;
            case 990:
                takePhoto(info, context);
                break;
            case 992:
                context.success();
                break;
            case 985://日历行程
                schedule(info, context);
                break;
            case 993:
                startCamera();
                break;
        }
    }

    @Override
    public void requestPermissionsFail() {
        switch (COMMON_ACCESS_PERMISSION) {
            case 666:
                Toast.makeText(this, "您拒绝了定位权限或通知权限，导航功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case 902:
                Toast.makeText(this, "您拒绝了存储权限，文件预览和下载功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                // Stores the time of the denial in milliseconds, as a decimal string. The same
                // mark is written for the storage codes 902, 986 and 988.
                SharedPreferencesUtils.put(PropertiesUtil.READ_WRITE_MARK, String.valueOf(System.currentTimeMillis()));
                break;
            case 986:
                Toast.makeText(this, "您拒绝了存储权限，相册功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                SharedPreferencesUtils.put(PropertiesUtil.READ_WRITE_MARK, String.valueOf(System.currentTimeMillis()));
                break;
            case 987:
                Toast.makeText(this, "您拒绝了短信权限，发送短信功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case 988:
                Toast.makeText(this, "您拒绝了存储权限，保存图片功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                SharedPreferencesUtils.put(PropertiesUtil.READ_WRITE_MARK, String.valueOf(System.currentTimeMillis()));
                break;
            case 901:
            case 992:
                Toast.makeText(this, "您拒绝了麦克风权限，AI语音助手功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                // Fails the callback stored in CacheData, not one passed in. The null check covers
                // the case where no callback was stored.
                if (CacheData.getInstance().callbackContext != null) {
                    CacheData.getInstance().callbackContext.error("");
                }
                break;
            case 985://日历行程
                Toast.makeText(this, "您拒绝了日历权限，提醒功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case 990:
                Toast.makeText(this, "您拒绝了相机权限，拍照功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case 991:
                Toast.makeText(this, "您拒绝了通知权限，消息通知功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
            case 993:
                Toast.makeText(this, "您拒绝了相机权限，扫一扫功能将不能正常使用，您可以去设置页面重新授权", Toast.LENGTH_LONG).show();
                break;
        }
    }
    Boolean isActiveBack;
    BroadcastReceiver netReceiver;
    /**
     * Shared by every instance because it is static. 888 matches no case in any of the four
     * switches.
     */
    private static int COMMON_ACCESS_PERMISSION = 888;
    private String takePhotoPath;

        private void takePhoto(String info, CallbackContext callbackContext) {
        try {
            // Stored before any branch, so it is set even when the camera is not launched or an
            // exception is thrown.
            CacheData.getInstance().callbackContext = callbackContext;
            // This is a plain substring test. If the text appears but is not a JSON key, getString
            // throws and the catch below swallows it.
            if (info.contains("onlyRequestPermission")) {
                //仅申请权限，不调起系统相机
                JSONObject jb = new JSONObject(info);
                String onlyRequestPermission = jb.getString("onlyRequestPermission");
                // A value of "1" launches nothing, and the callback is left unanswered. Any other
                // value opens the camera without EXTRA_OUTPUT, so takePhotoPath keeps its previous
                // value.
                if (!"1".equals(onlyRequestPermission)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no camera app resolves, nothing starts and the callback gets no reply.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // The name has one-second resolution, so two captures in the same second
                    // target the same file.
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
                    // Both branches use request code 1.
                    startActivityForResult(takePictureIntent, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns false when the launcher class cannot be found or the call throws, which happens on
     * devices without this provider. A true result only means the call returned.
     */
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
        // Returns an empty string, never null, so callers test with TextUtils.isEmpty.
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
        // The ethernet actions are given as literal strings and are matched by name only.
        registerReceiver(netReceiver, filter);

    }
    private void setTag(String tag) {
        Set<String> tag1 = new LinkedHashSet<>();
        tag1.add(tag);
        // The tag is wrapped in a one-element set and sent as message 1002.
        mHandler.sendMessage(mHandler.obtainMessage(1002, tag1));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // firstTime starts at 0, so the first press always shows the toast. A second press
            // within 2000 ms kills the process.
            if (System.currentTimeMillis() - firstTime < 2000) {
                System.exit(0);
            } else {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            }
            // Always consumes the back key, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isActionUp = event.getAction() == KeyEvent.ACTION_UP;

        // Only the first key-up is intercepted, so a held key does not fire repeatedly. Key-down
        // events still reach super and, through it, onKeyDown.
        if (!isActiveBack && isActionUp && event.getRepeatCount() == 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // 返回键交给页面处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The random suffix makes every call string different.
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
        // The dialog is built once and reused. The isShowing check keeps a second call from
        // showing it twice.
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
                            // The "package" scheme with the app's own name opens this app's
                            // details page.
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
    private String buildTransaction(String string) {
        // A null prefix yields only the milliseconds. Otherwise the prefix is followed by the
        // 13-digit millisecond count, for example "img" plus those digits.
        return string == null ? String.valueOf(System.currentTimeMillis()) : string + System.currentTimeMillis();
    }

}
