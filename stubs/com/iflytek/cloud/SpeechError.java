package com.iflytek.cloud;

/**
 * Stand-in for the older iFlytek speech SDK: an error with its code and description.
 */
public class SpeechError extends Exception {
    public SpeechError(int code, String description) {
        super(description + " (" + code + ")");
    }
}
