package com.huawei.hms.push;

import android.content.Context;

/**
 * Stand-in for Huawei push (HMS): keeps the auto-init switch in the app's preferences.
 */
public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public void setAutoInitEnabled(boolean enable) {
        context.getSharedPreferences("hms_push_stub", Context.MODE_PRIVATE).edit().putBoolean("autoInit", enable).apply();
    }
}
