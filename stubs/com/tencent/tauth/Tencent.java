package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK. shareToQQ hands the share bundle to the QQ app as an ACTION_SEND Intent for a
 * result (subject = title, text = targetUrl, the bundle as extras); onActivityResult passes QQ's answer
 * to the listener: RESULT_OK is onComplete (with the answer's extras), anything else onCancel.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 5101;

    private final String appId;
    private IUiListener shareListener;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    /** True when the QQ app is installed. */
    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtras(params)
                .putExtra("appId", appId)
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, params.getString("targetUrl"));
        try {
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
            shareListener = listener;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ not installed", e.getMessage()));
        }
    }

    /** Passes QQ's answer to the share listener; false when the result is not QQ's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_QQ_SHARE || shareListener == null) {
            return false;
        }
        IUiListener listener = shareListener;
        shareListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? new Bundle() : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
