package com.tencent.wework.api.model;

import android.content.Intent;

/**
 * Stand-in for the WeCom SDK: a message to or from WeCom, with the sending app's ids.
 */
public abstract class BaseMessage {
    public String appId;
    public String agentId;
    public String appPkg;
    public String appName;

    /** Puts this message's fields into the Intent handed to WeCom. */
    public void fillIntent(Intent intent) {
        intent.putExtra("appId", appId)
                .putExtra("agentId", agentId)
                .putExtra("appPkg", appPkg)
                .putExtra("appName", appName);
    }
}
