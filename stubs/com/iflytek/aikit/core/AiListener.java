package com.iflytek.aikit.core;

import java.util.List;

/**
 * Stand-in for the iFlytek AIKit SDK: results of an ability (wake word).
 */
public interface AiListener {
    void onResult(int handleID, List<AiResponse> outputData, Object usrContext);

    void onEvent(int handleID, int event, List<AiResponse> eventData, Object usrContext);

    void onError(int handleID, int err, String msg, Object usrContext);
}
