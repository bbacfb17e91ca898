package com.iflytek.aikit.core;

/**
 * Stand-in for the iFlytek AIKit SDK: the session handle from AiHelper.start, code 0 = started.
 */
public class AiHandle {
    private final int code;

    AiHandle(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
