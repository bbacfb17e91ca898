package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the older iFlytek speech SDK: createUtility keeps the app's parameters
 * ("appid=..."); VoiceWakeuper needs it first.
 */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
