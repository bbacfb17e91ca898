package com.cmic.gen.sdk.view;

/**
 * Stand-in for the China Mobile one-key login SDK: lets the login go on once the app allows it.
 */
public interface AuthLoginCallBack {
    void onAuthLoginCallBack(boolean goOn);
}
