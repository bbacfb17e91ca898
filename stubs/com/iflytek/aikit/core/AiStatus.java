package com.iflytek.aikit.core;

/**
 * Stand-in for the iFlytek AIKit SDK: the place of an audio chunk in a session.
 */
public enum AiStatus {
    BEGIN, CONTINUE, END
}
