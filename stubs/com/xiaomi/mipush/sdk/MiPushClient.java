package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Xiaomi push: registerPush records the app id/key and gives the app a random regId
 * kept in its preferences. No server is reached.
 */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = context.getSharedPreferences("mipush_stub", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit().putString("appId", appId).putString("appKey", appKey);
        if (sp.getString("regId", null) == null) {
            editor.putString("regId", UUID.randomUUID().toString().replace("-", ""));
        }
        editor.apply();
    }
}
