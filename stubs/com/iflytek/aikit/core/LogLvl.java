package com.iflytek.aikit.core;

/**
 * Stand-in for the iFlytek AIKit SDK: log levels for AiHelper.setLogInfo.
 */
public enum LogLvl {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
