package com.sand.qzf.hmpaytypesdk.base;

/**
 * Stand-in for the Sand pay SDK: a pay answer. status is SUCCESS, ERROR or FINISH; funcCode the pay
 * method used; errMsg and exceptionMsg say what went wrong.
 */
public class Resp {
    public String status;
    public String funcCode;
    public String errMsg;
    public String exceptionMsg;
}
