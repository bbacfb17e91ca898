/*
 * Collects a payment type, a result code and a result text through three setters. There are no
 * getters, so the values leave only through whatever serializes the fields.
 */
package cn.fenritor.vip.ui.sykjfkynew.pay;

/**
 * 支付结果，转成 JSON 交给页面
 */
public class PayResultInfo {
    private String payType;
    private String payResultCode;
    private String payResult;

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public void setPayResultCode(String payResultCode) {
        this.payResultCode = payResultCode;
    }
}
