package com.android.dingtalk.openauth;

/**
 * Stand-in for the DingTalk sign-in SDK: starts a sign-in with the request it was made with.
 */
public interface IDDAuthApi {
    /** The request this api was made with. */
    AuthLoginParam getAuthLoginParam();

    /** Hands the request to DingTalk; false when DingTalk is not installed. */
    boolean authLogin();
}
