package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Stand-in for the UnionPay SDK. Billing is not rebuilt: startPay starts the stand-in pay screen
 * UPPayActivity for a result, which answers pay_result "cancel" to the caller's onActivityResult
 * (under Robolectric the start is recorded and a test delivers the result).
 */
public class UPPayAssistEx {
    public static final int REQUEST_PAY = 10;

    /** 0 when the pay screen was started, -1 when it could not be. */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, UPPayActivity.class)
                .putExtra("spId", spId)
                .putExtra("sysProvider", sysProvider)
                .putExtra("tn", orderInfo)
                .putExtra("mode", mode);
        try {
            activity.startActivityForResult(intent, REQUEST_PAY);
            return 0;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }
}
