package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

/**
 * Stand-in for the WeCom SDK: gets WeCom's answer to a message.
 */
public interface IWWAPIEventHandler {
    void handleResp(BaseMessage resp);
}
