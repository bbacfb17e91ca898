package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

/**
 * Stand-in for the WeCom SDK: registers the app's scheme and sends messages to WeCom.
 */
public interface IWWAPI {
    boolean registerApp(String schema);

    /** True when the message was handed to WeCom. */
    boolean sendMessage(BaseMessage msg);

    boolean sendMessage(BaseMessage msg, IWWAPIEventHandler handler);
}
