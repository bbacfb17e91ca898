/*
 * Builds a WeChat Pay request from a PayInfo: the app id comes from saved settings, the merchant
 * and prepay ids from the order, plus a random nonce and the current time in seconds. The
 * signature is the uppercase MD5 of the sorted parameter string, with the merchant key appended
 * when PayInfo carries one.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import cn.fenritor.vip.ui.sykjfkynew.pay.PayInfo;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付请求
 */
public class WechatUtil {

    /**
     * partner 为商户号，tradeNO 为预支付交易单号，privatekey 为商户 API 密钥
     */
    public static PayReq genPayReq(PayInfo payInfo) {
        PayReq req = new PayReq();
        req.appId = SharedPreferencesUtils.get("WX_APP_ID");
        req.partnerId = payInfo.getShh();
        req.prepayId = payInfo.getOut_trade_no();
        req.packageValue = "Sign=WXPay";
        // The nonce is the MD5 hex of a random long, always 32 characters.
        req.nonceStr = MD5.getMessageDigest(String.valueOf(new SecureRandom().nextLong()).getBytes());
        // Seconds, not milliseconds, in the signed timestamp.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // 参数名按字典序排列，key=value 以 & 连接，最后拼上 key=API 密钥，MD5 后转大写
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        String key = payInfo.getKey();
        if (key != null && !key.isEmpty()) {
            sb.append("key=").append(key);
        } else {
            // Without a key the trailing "&" is dropped, e.g. "appid=A&...&timestamp=T&" becomes
            // "appid=A&...&timestamp=T".
            sb.setLength(sb.length() - 1);
        }
        // getBytes uses the platform charset, which is UTF-8 on Android, so the signed bytes match
        // a UTF-8 signature.
        req.sign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return req;
    }
}
