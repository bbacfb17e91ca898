package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Stand-in for vivo push: initialize needs the privacy statement agreed; turnOnPush gives the app a
 * random regId kept in its preferences; getRegId hands it back. No server is reached.
 */
public class PushClient {
    public static final int STATE_NOT_INIT = 1;
    public static final int ERROR_NO_REGID = 2;

    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.isAgreePrivacyStatement()) {
            throw new VivoPushException("privacy statement not agreed");
        }
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INIT);
            return;
        }
        SharedPreferences sp = prefs();
        if (sp.getString("regId", null) == null) {
            sp.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        listener.onStateChanged(0);
    }

    public void getRegId(IPushQueryActionListener listener) {
        String regId = prefs().getString("regId", null);
        if (regId == null) {
            listener.onFail(ERROR_NO_REGID);
        } else {
            listener.onSuccess(regId);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_stub", Context.MODE_PRIVATE);
    }
}
