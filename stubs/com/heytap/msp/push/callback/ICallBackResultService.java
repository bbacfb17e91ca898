/*
 * The stub manager calls only onRegister and onError.
 */
package com.heytap.msp.push.callback;

/**
 * Stand-in for OPPO (heytap) push: the callbacks of HeytapPushManager.register.
 */
public interface ICallBackResultService {
    void onRegister(int code, String registerId, String packageName, String miniPackageName);

    void onUnRegister(int code, String packageName, String miniPackageName);

    void onSetPushTime(int code, String result);

    void onError(int code, String message, String packageName, String miniPackageName);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
