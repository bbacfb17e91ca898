package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ChinaUMS unified pay SDK. Billing is not rebuilt and the app registers no listener
 * for the result, so sendPayRequest only records the request (lastRequest) and nothing is paid.
 */
public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    /** The last request sent (what the stand-in recorded). */
    public static UnifyPayRequest lastRequest;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        lastRequest = request;
        Log.w("UnifyPayPlugin", "pay not available, channel " + request.payChannel + ": unpaid");
    }
}
