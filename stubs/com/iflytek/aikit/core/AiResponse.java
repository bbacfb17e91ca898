package com.iflytek.aikit.core;

/**
 * Stand-in for the iFlytek AIKit SDK: one result item handed to AiListener.
 */
public class AiResponse {
    private final String key;
    private final byte[] value;
    private final int status;

    public AiResponse(String key, byte[] value, int status) {
        this.key = key;
        this.value = value;
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public byte[] getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }
}
