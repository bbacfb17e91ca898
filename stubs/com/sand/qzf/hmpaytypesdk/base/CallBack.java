package com.sand.qzf.hmpaytypesdk.base;

/**
 * Stand-in for the Sand pay SDK: gets the pay answer.
 */
public interface CallBack {
    void onResult(Resp resp);
}
