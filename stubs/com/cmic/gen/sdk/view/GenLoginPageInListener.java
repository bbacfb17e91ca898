package com.cmic.gen.sdk.view;

/**
 * Stand-in for the China Mobile one-key login SDK: told the result code when the auth page opens.
 */
public interface GenLoginPageInListener {
    void onLoginPageInComplete(String resultCode);
}
