package com.chinaums.pppay.unify;

/**
 * Stand-in for the ChinaUMS unified pay SDK: a pay request (channel and the server's pay data).
 */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
