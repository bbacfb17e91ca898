/*
 * Pays through the Alipay SDK. toPay either uses an order string prepared beforehand or builds and
 * RSA-signs one locally with buildOrderInfo and sign. It then calls PayTask.payV2 on a new thread
 * and posts the returned resultStatus to the main thread through PayCallBack. The activity,
 * payment data and callback are fixed by the constructor.
 */
package cn.fenritor.vip.ui.sykjfkynew.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/**
 * 支付宝支付：组装订单串，调起支付宝，结果码 resultStatus 在主线程回调
 */
public class AlipayTools {

    /**
     * Receives Alipay's resultStatus code, or null when the SDK returned no result map.
     */
    public interface PayCallBack {
        void execut(String resultStatus);
    }

    private Activity activity;
    private PayInfo payInfo;
    private PayCallBack callBack;

    public AlipayTools(Activity activity, PayInfo payInfo, PayCallBack callBack) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.callBack = callBack;
    }

    public void toPay() {
        // payFlow 为 "1" 时订单串已由服务端生成并签名
        final String orderInfo = "1".equals(payInfo.getPayFlow()) ? payInfo.getOut_trade_no() : buildOrderInfo();
        // payV2 blocks until the Alipay flow returns, so it runs on a separate thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                final String resultStatus = result == null ? null : result.get("resultStatus");
                // Posting to the main looper lets the callback update the UI directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.execut(resultStatus);
                    }
                });
            }
        }).start();
    }

    private String buildOrderInfo() {
        // Produces key="value" pairs joined by &, for example partner="…"&seller_id="…". The last
        // three pairs are fixed constants.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(payInfo.getShh()).append("\"");
        sb.append("&seller_id=\"").append(payInfo.getSkzh()).append("\"");
        sb.append("&out_trade_no=\"").append(payInfo.getOut_trade_no()).append("\"");
        sb.append("&subject=\"").append(payInfo.getSubject()).append("\"");
        sb.append("&body=\"").append(payInfo.getBody()).append("\"");
        sb.append("&total_fee=\"").append(payInfo.getPrice()).append("\"");
        sb.append("&notify_url=\"").append(payInfo.getHddz()).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        String content = sb.toString();
        String sign = sign(content, payInfo.getKey());
        // If there is no key or signing fails, the order string is returned unsigned.
        if (sign == null) {
            return content;
        }
        // The signature is computed over exactly the content above, so any change to the pairs
        // must happen before sign is called.
        return content + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    //RSA(SHA1) 签名，私钥为 Base64 的 PKCS8；失败返回 null
    private static String sign(String content, String privateKey) {
        // A null or empty key skips signing entirely.
        if (privateKey == null || privateKey.isEmpty()) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // The Base64 signature is URL-encoded so that characters such as +, / and = keep their
            // value inside the order string.
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
