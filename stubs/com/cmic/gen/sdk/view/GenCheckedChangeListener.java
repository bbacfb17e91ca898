package com.cmic.gen.sdk.view;

/**
 * Stand-in for the China Mobile one-key login SDK: told when the agreement box is ticked or unticked.
 */
public interface GenCheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
