package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the older iFlytek speech SDK's wake-word listener. It keeps its parameters and
 * listening state; there is no engine, so it never detects a wake word.
 */
public class VoiceWakeuper {
    private static VoiceWakeuper wakeuper;

    private final Map<String, String> params = new HashMap<>();
    private WakeuperListener listener;
    private boolean listening;

    private VoiceWakeuper() {
    }

    /** 未 createUtility 时返回 null */
    public static synchronized VoiceWakeuper createWakeuper(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (wakeuper == null) {
            wakeuper = new VoiceWakeuper();
        }
        if (initListener != null) {
            initListener.onInit(0);
        }
        return wakeuper;
    }

    public static synchronized VoiceWakeuper getWakeuper() {
        return wakeuper;
    }

    /** key "params" 且 value 为 null 时清空全部参数 */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(WakeuperListener listener) {
        this.listener = listener;
        listening = true;
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
        listener = null;
    }
}
