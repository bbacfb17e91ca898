package com.iflytek.cloud;

/**
 * Stand-in for the older iFlytek speech SDK: a wake-up result (a JSON text).
 */
public class WakeuperResult {
    private final String resultString;

    public WakeuperResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
