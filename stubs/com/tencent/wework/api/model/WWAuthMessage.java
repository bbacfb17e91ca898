package com.tencent.wework.api.model;

/**
 * Stand-in for the WeCom SDK: the sign-in request and its answer (errCode ERR_OK with a code, ERR_CANCEL
 * or ERR_FAIL).
 */
public class WWAuthMessage {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    public static class Req extends BaseMessage {
        public String sch;
        public String state;
    }

    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
    }
}
