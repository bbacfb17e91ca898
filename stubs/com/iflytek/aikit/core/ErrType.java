package com.iflytek.aikit.core;

/**
 * Stand-in for the iFlytek AIKit SDK: the kind of state CoreListener reports.
 */
public enum ErrType {
    AUTH, HTTP
}
