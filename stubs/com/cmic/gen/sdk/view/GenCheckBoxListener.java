package com.cmic.gen.sdk.view;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the China Mobile one-key login SDK: told when login is clicked with the agreement box unticked.
 */
public interface GenCheckBoxListener {
    void onLoginClick(Context context, JSONObject jObj);
}
