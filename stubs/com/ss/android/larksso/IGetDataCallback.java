package com.ss.android.larksso;

/**
 * Stand-in for the Feishu sign-in SDK: gets the sign-in answer.
 */
public interface IGetDataCallback {
    void onSuccess(CallBackData data);

    void onError(CallBackData data);
}
