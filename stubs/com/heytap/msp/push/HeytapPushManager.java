/*
 * isSupportPush looks only at the brand string, and register answers on the caller's thread before
 * it returns, giving back the stored id on later calls; register before init reports
 * ERROR_NOT_INIT instead.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Stand-in for OPPO (heytap) push: supported on OPPO-family phones; register gives a random
 * register id kept in the app's preferences and answers through the callback. No server is reached.
 */
public class HeytapPushManager {
    public static final int ERROR_NOT_INIT = -1;
    public static final int ERROR_PARAMS = -2;

    private static Context appContext;

    public static boolean isSupportPush(Context context) {
        String brand = Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }

    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext();
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String pkg = context.getPackageName();
        if (appContext == null) {
            callback.onError(ERROR_NOT_INIT, "init first", pkg, "");
            return;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onError(ERROR_PARAMS, "appKey or appSecret is empty", pkg, "");
            return;
        }
        SharedPreferences sp = appContext.getSharedPreferences("heytap_push_stub", Context.MODE_PRIVATE);
        String id = sp.getString("registerId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registerId", id).apply();
        }
        callback.onRegister(0, id, pkg, "");
    }

    /** 已注册的 register id，未注册时为 null */
    public static String getRegister() {
        if (appContext == null) {
            return null;
        }
        return appContext.getSharedPreferences("heytap_push_stub", Context.MODE_PRIVATE).getString("registerId", null);
    }
}
