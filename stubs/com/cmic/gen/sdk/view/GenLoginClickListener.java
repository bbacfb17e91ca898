package com.cmic.gen.sdk.view;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the China Mobile one-key login SDK: told when the login button's request starts and ends.
 */
public interface GenLoginClickListener {
    void onLoginClickStart(Context context, JSONObject jObj);

    void onLoginClickComplete(Context context, JSONObject jObj);
}
