/*
 * Holds the payment parameters sent by the page as plain string fields filled through setters. The
 * fields cover the order number, the flow flag, the merchant and seller accounts, a signing key,
 * subject, body, price and a callback address. Nothing here validates, trims or converts a value,
 * so every check falls to the code that reads them.
 */
package cn.fenritor.vip.ui.sykjfkynew.pay;

/**
 * 页面传来的支付参数
 */
public class PayInfo {
    private String out_trade_no; //订单号，payFlow 为 "1" 时是服务端生成好的支付串
    /**
     * Decides how out_trade_no is read: the value "1" turns that field from an order number into a
     * ready-made payment string.
     */
    private String payFlow;
    private String djdm;         //单据代码
    private String userName;     //小程序原始id
    private String path;         //小程序页面路径
    private String shh;          //商户号 partner
    private String skzh;         //收款账号 seller
    private String key;          //签名密钥
    private String subject;
    private String body;
    /**
     * Kept as text, so any numeric parsing or formatting of the amount happens wherever the price
     * is used.
     */
    private String price;
    private String hddz;         //回调地址 notifyURL

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPayFlow() {
        return payFlow;
    }

    public void setPayFlow(String payFlow) {
        this.payFlow = payFlow;
    }

    public void setDjdm(String djdm) {
        this.djdm = djdm;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getShh() {
        return shh;
    }

    public void setShh(String shh) {
        this.shh = shh;
    }

    public String getSkzh() {
        return skzh;
    }

    public void setSkzh(String skzh) {
        this.skzh = skzh;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHddz() {
        return hddz;
    }

    public void setHddz(String hddz) {
        this.hddz = hddz;
    }
}
