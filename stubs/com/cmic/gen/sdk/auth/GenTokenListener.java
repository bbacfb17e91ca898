package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

/**
 * Stand-in for the China Mobile one-key login SDK: gets the login result (requestCode as given to loginAuth).
 */
public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject jObj);
}
