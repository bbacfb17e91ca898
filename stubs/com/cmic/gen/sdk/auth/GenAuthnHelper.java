package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenLoginPageInListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the China Mobile one-key login SDK. Sign-in is not rebuilt: loginAuth opens no auth page
 * and answers the listener, on the main thread, as when the user does not sign in (resultCode 200020,
 * no token). It keeps what it got: lastAppId/lastAppKey record the last loginAuth call.
 */
public class GenAuthnHelper {
    /** Result code of a login the user left without signing in. */
    public static final String CODE_USER_CANCEL = "200020";
    /** App id and key of the last loginAuth call (what the stand-in recorded). */
    public static String lastAppId;
    public static String lastAppKey;

    private static GenAuthnHelper instance;
    private static boolean debugMode;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GenAuthThemeConfig themeConfig;
    private GenLoginPageInListener pageInListener;
    private long overTime;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    public void setPageInListener(GenLoginPageInListener listener) {
        pageInListener = listener;
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
        themeConfig = config;
    }

    public GenAuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    public void setOverTime(long millis) {
        overTime = millis;
    }

    public void loginAuth(String appId, String appKey, final GenTokenListener listener, final int requestCode) {
        lastAppId = appId;
        lastAppKey = appKey;
        if (debugMode) {
            Log.d("GenAuthnHelper", "loginAuth appId=" + appId + " overTime=" + overTime);
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_USER_CANCEL);
            result.put("desc", "用户取消登录");
            result.put("traceId", UUID.randomUUID().toString().replace("-", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTokenComplete(requestCode, result);
                }
            }
        });
    }

    /** Closes the auth page: a login not answered yet ends without an answer. */
    public void quitAuthActivity() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
