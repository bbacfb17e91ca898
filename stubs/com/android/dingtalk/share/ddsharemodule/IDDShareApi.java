package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * Stand-in for the DingTalk share SDK: sends a share request to DingTalk.
 */
public interface IDDShareApi {
    /** True when the request was handed to DingTalk. */
    boolean sendReq(SendMessageToDD.Req req);
}
