package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for Honor push: supported on Honor phones; init keeps the auto-init switch in the
 * app's preferences.
 */
public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.BRAND);
    }

    public void init(Context context, boolean autoInit) {
        context.getSharedPreferences("honor_push_stub", Context.MODE_PRIVATE).edit().putBoolean("autoInit", autoInit).apply();
    }
}
