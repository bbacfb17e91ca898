package com.iflytek.cloud;

/**
 * Stand-in for the older iFlytek speech SDK: the answer to VoiceWakeuper.createWakeuper, code 0 = ready.
 */
public interface InitListener {
    void onInit(int code);
}
