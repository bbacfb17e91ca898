/*
 * Holds five string fields of a login result, each filled through its own setter; with no getters,
 * the values can only be read from the fields directly, as a reflection-based JSON mapper does.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils.cmccutils;

/**
 * 本机号码一键登录结果，转成 JSON 交给页面
 */
public class PhoneNumberResultInfo {
    private String mobileEnc;
    private String token;
    private String type;
    private String umcResultCode;
    private String traceId;

    public void setMobileEnc(String mobileEnc) {
        this.mobileEnc = mobileEnc;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUmcResultCode(String umcResultCode) {
        this.umcResultCode = umcResultCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
