package com.cmic.gen.sdk.view;

import android.content.Context;

/**
 * Stand-in for the China Mobile one-key login SDK: asked before one-key login goes on.
 */
public interface GenAuthLoginListener {
    void onAuthLoginListener(Context context, AuthLoginCallBack callBack);
}
