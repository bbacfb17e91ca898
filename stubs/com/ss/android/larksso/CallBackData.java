package com.ss.android.larksso;

/**
 * Stand-in for the Feishu sign-in SDK: a sign-in answer (the auth code, or on error what went wrong).
 */
public class CallBackData {
    public String code;
    public String codeVerifier;
}
