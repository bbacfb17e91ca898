package com.iflytek.aikit.core;

/**
 * Stand-in for the iFlytek AIKit SDK: the authorisation answer of AiHelper.initEntry, code 0 = success.
 */
public interface CoreListener {
    void onAuthStateChange(ErrType type, int code);
}
