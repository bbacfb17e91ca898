package com.cmic.gen.sdk.view;

/**
 * Stand-in for the China Mobile one-key login SDK: told when back is pressed on the auth page.
 */
public interface GenBackPressedListener {
    void onBackPressed();
}
