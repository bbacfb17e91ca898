/*
 * Runs one runtime-permission request for a caller described by a PermissionInterface, which
 * supplies the permission list, an explanation text, the request code and the success and failure
 * handlers. requestPermissions reports success at once when every permission is already held;
 * otherwise it shows the explanation and asks the system. The activity must then forward its
 * permission result to requestPermissionsResult, which checks the request code and reports success
 * or failure. The info string and Cordova callback are only held so they can be handed back on
 * success.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;

import org.apache.cordova.CallbackContext;

/**
 * 申请调用方所需的权限，全部授予后回调成功，否则回调失败
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final String mInfo;
    private final CallbackContext mCallbackContext;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, String info, CallbackContext callbackContext, PermissionInterface permissionInterface) {
        mActivity = activity;
        mInfo = info;
        mCallbackContext = callbackContext;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] permissions = mPermissionInterface.getPermissions();
        // Already-granted permissions skip the system dialog, so the success handler can run
        // synchronously inside this call.
        if (hasPermissions(permissions)) {
            mPermissionInterface.requestPermissionsSuccess(mInfo, mCallbackContext);
            return;
        }
        String explain = mPermissionInterface.getPermissionsExplain();
        if (!TextUtils.isEmpty(explain)) {
            Toast.makeText(mActivity, explain, Toast.LENGTH_LONG).show();
        }
        // The user's answer arrives later in the activity's permission callback, not here.
        ActivityCompat.requestPermissions(mActivity, permissions, mPermissionInterface.getPermissionsRequestCode());
    }

    /**
     * 处理本次申请的结果；不是本次申请的请求码时返回 false
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty result array, which the system delivers when the request is interrupted, counts
        // as denied rather than granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            mPermissionInterface.requestPermissionsSuccess(mInfo, mCallbackContext);
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }

    private boolean hasPermissions(String[] permissions) {
        // An empty permission list counts as all held.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
