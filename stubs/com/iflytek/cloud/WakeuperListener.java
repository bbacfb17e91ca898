package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the older iFlytek speech SDK: the listener of VoiceWakeuper.startListening.
 */
public interface WakeuperListener {
    void onResult(WakeuperResult result);

    void onError(SpeechError error);

    void onEvent(int eventType, int isLast, int arg2, Bundle obj);

    void onBeginOfSpeech();

    void onVolumeChanged(int volume);
}
