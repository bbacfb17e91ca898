package com.sand.qzf.hmpaytypesdk.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Sand pay SDK. Billing is not rebuilt: cashierPay answers, on the main thread, as
 * when the user does not pay (status ERROR, no pay method). Only a test can make the next answer
 * another one, through answerNextForTest; the app never calls it.
 */
public class HmPayTypeSdk {
    private static final HmPayTypeSdk INSTANCE = new HmPayTypeSdk();
    private static Resp testAnswer;
    /** Order number of the last cashierPay call (what the stand-in recorded). */
    public static String lastOrderNo;

    public static HmPayTypeSdk getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next cashierPay answers resp instead of unpaid. */
    public static void answerNextForTest(Resp resp) {
        testAnswer = resp;
    }

    public void cashierPay(Activity activity, String orderNo, final CallBack callBack) {
        lastOrderNo = orderNo;
        Resp resp = testAnswer;
        testAnswer = null;
        if (resp == null) {
            resp = new Resp();
            resp.status = "ERROR";
            resp.errMsg = "用户取消支付";
        }
        final Resp answer = resp;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(answer);
            }
        });
    }
}
