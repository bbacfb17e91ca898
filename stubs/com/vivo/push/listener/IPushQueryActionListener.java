package com.vivo.push.listener;

/**
 * Stand-in for vivo push: the answer to getRegId.
 */
public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer errorCode);
}
