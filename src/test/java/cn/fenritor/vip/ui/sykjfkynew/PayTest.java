/*
 * Calls Native_ThirdPay for each payType, and Native_UPPay, with WeChat not installed. Each test
 * checks the intents started, the requests the pay libraries recorded, and the ok: or error: lines
 * the page received. Answers that arrive later are handled in two ways: those from WeChat's entry
 * screens are replayed with weChatAnswers, and those from the Alipay task are awaited with
 * waitFor. The WX_APP_ID stored by setUp is the app id that WeChat requests carry.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.pay.PayInfo;
import cn.fenritor.vip.ui.sykjfkynew.utils.MD5;
import cn.fenritor.vip.ui.sykjfkynew.utils.WechatUtil;
import cn.fenritor.vip.ui.sykjfkynew.wxapi.WXEntryActivity;
import cn.fenritor.vip.ui.sykjfkynew.wxapi.WXPayEntryActivity;

import com.alipay.sdk.interior.Log;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.sand.qzf.hmpaytypesdk.base.HmPayTypeSdk;
import com.sand.qzf.hmpaytypesdk.base.Resp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Native_ThirdPay for each pay type, and Native_UPPay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Action name shared by every payType test.
     */
    private static final String PAY = "Native_ThirdPay";

    @Before
    public void start() {
        // The second argument stores WX_APP_ID before launch, so WeChat requests carry that app
        // id.
        Start.setUp(null, "WX_APP_ID=wx0123456789abcdef");
        Start.launch(new Intent());
    }

    @After
    public void stop() {
        Start.server.stop();
    }

    /** Runs the looper until the page has received the line (or 20 s have passed). */
    private static void waitFor(String line) {
        // Forty rounds of 500 ms cap the wait at 20 s; on failure the final assert prints
        // everything received.
        for (int i = 0; i < 40 && !Start.received.contains(line); i++) {
            Start.settle(500);
        }
        assertTrue(Start.received.toString(), Start.received.contains(line));
    }

    /** WeChat's answer as WeChat hands it to the app's entry screen, through the SDK's channel. */
    private static void weChatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // send must succeed. Robolectric does not start activities by itself, so the intent send
        // started is taken from the application and used to build the entry screen.
        assertTrue(MMessageActV2.send(app, args));
        Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup();
        Start.settle(100);
    }

    @Test
    public void alipayRunsThePayTaskWithTheOrderAndAnswersItsStatus() throws Exception {
        final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
        Log.setupLogCallback(new Log.ISdkLogCallback() {
            @Override
            public void onLogLine(String line) {
                // Captures the order text the Alipay SDK logs, from after "pay prepared: " (14
                // characters) up to the last ].
                if (line.contains("pay prepared: ")) {
                    orders.add(line.substring(line.indexOf("pay prepared: ") + 14, line.lastIndexOf(']')));
                }
            }
        });
        // The SDK refuses a pay within 3 s of the last (from the phone's start) as a repeat.
        Start.settle(3000);
        // payFlow 1 hands tradeNO to the pay task as the complete order string.
        Start.call(PAY, "{\"payType\":\"1\",\"payFlow\":\"1\",\"tradeNO\":\"app_id=1&biz_content=x&sign=y\"}");
        // No Alipay app and no network: its web cashier gets no answer, "4000".
        waitFor("ok: {\"payType\":\"1\",\"payResultCode\":\"4000\",\"payResult\":\"\"}");
        assertEquals("app_id=1&biz_content=x&sign=y", orders.get(0));

        // A fresh 1024-bit RSA key pair: the private key, PKCS#8-encoded and Base64 without line
        // breaks, goes in as privatekey, and the public key verifies the signature.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String key = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        // The 3 s wait again avoids the repeat refusal. Clearing received makes waitFor see only
        // this call's answer, which is the same text as the first.
        Start.settle(3000);
        Start.received.clear();
        Start.call(PAY, "{\"payType\":\"1\",\"tradeNO\":\"T1\",\"partner\":\"2088\",\"seller\":\"s@x.cn\",\"privatekey\":\"" + key
                + "\",\"productName\":\"机票\",\"productDescription\":\"d\",\"amount\":\"0.01\",\"notifyURL\":\"http://n.cn/a\"}");
        waitFor("ok: {\"payType\":\"1\",\"payResultCode\":\"4000\",\"payResult\":\"\"}");
        String order = orders.get(1);
        // Without payFlow the order is built from the fields, each quoted, in this order, followed
        // by the fixed service, payment type and charset.
        String content = "partner=\"2088\"&seller_id=\"s@x.cn\"&out_trade_no=\"T1\"&subject=\"机票\"&body=\"d\"&total_fee=\"0.01\""
                + "&notify_url=\"http://n.cn/a\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        assertTrue(order, order.startsWith(content + "&sign=\"") && order.endsWith("\"&sign_type=\"RSA\""));
        // Skips &sign=" (7 characters) and drops "&sign_type="RSA" (17), which leaves the
        // URL-encoded Base64 signature.
        String sign = order.substring(content.length() + 7, order.length() - 17);
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(content.getBytes("UTF-8"));
        // The signature must be SHA1withRSA over the UTF-8 bytes of the unsigned content.
        assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign, "UTF-8"), Base64.DEFAULT)));
    }

    @Test
    public void weChatPayFailsWithoutWeChatAndItsAnswerComesThroughThePayEntry() {
        // The request reaches sendReq with tradeNO as the prepay id, and the call then answers
        // with an empty error line.
        List<String> lines = Start.call(PAY, "{\"payType\":\"2\",\"tradeNO\":\"wx2017\",\"partner\":\"1900\",\"privatekey\":\"k1\"}");
        assertTrue(lines.get(0), lines.get(0).startsWith("wechat: sendReq") && lines.get(0).contains("_wxapi_payreq_prepayid=wx2017"));
        assertEquals("error: ", lines.get(1));

        PayInfo info = new PayInfo();
        info.setShh("1900");
        info.setOut_trade_no("wx2017");
        info.setKey("k1");
        // Rebuilds the request directly to check its fields: partner comes from shh, the prepay id
        // from out_trade_no, and the key is used only for signing.
        PayReq req = WechatUtil.genPayReq(info);
        assertTrue(req.checkArgs());
        assertEquals("wx0123456789abcdef|1900|wx2017|Sign=WXPay", req.appId + "|" + req.partnerId + "|" + req.prepayId + "|" + req.packageValue);
        // The sign is the upper-case MD5 of the fields in name order with &key= appended; nonce
        // and timestamp are taken from the request because they vary.
        String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=1900&prepayid=wx2017&timestamp="
                + req.timeStamp + "&key=k1";
        assertEquals(MD5.getMessageDigest(signed.getBytes()).toUpperCase(), req.sign);

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel on the pay entry screen reaches the page as payResultCode -2 with payType 2.
        weChatAnswers(WXPayEntryActivity.class, resp);
        assertTrue(Start.received.contains("ok: {\"payType\":\"2\",\"payResultCode\":\"-2\",\"payResult\":\"\"}"));
    }

    @Test
    public void unionPayScreenAnswerReachesThePage() {
        // The UnionPay screen is started with the trade number as tn, and the call's second line
        // is a cancel answer for payType 3.
        List<String> lines = Start.call(PAY, "{\"payType\":\"3\",\"tradeNO\":\"TN3\"}");
        assertEquals("com.unionpay.UPPayActivity", Start.started.get(0).getComponent().getClassName());
        assertEquals("TN3", Start.started.get(0).getStringExtra("tn"));
        assertEquals("ok: {\"payType\":\"3\",\"payResultCode\":\"cancel\",\"payResult\":\"\"}", lines.get(1));
    }

    @Test
    public void merchantsBankAsksForTheGenuineAppOrOpensIt() {
        // Without the package cmb.pb the call answers nothing and only shows the download dialog.
        assertTrue(Start.call(PAY, "{\"payType\":\"5\",\"tradeNO\":\"abc||def\"}").isEmpty());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("下载正版 招商银行app"));

        PackageInfo bank = new PackageInfo();
        bank.packageName = "cmb.pb";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bank);
        Start.call(PAY, "{\"payType\":\"5\",\"tradeNO\":\"abc||def\"}");
        // Once the package is installed, the bank app is opened by URI, and jsonRequestData is the
        // part of tradeNO before ||, here abc from abc||def.
        String uri = Start.started.get(0).getDataString();
        assertTrue(uri, uri.startsWith("cmbmobilebank://CMBLS/FunctionJump?") && uri.endsWith("&jsonRequestData=abc"));
    }

    @Test
    public void miniProgramAnswerCarriesThePayType() {
        // No WeChat: the request reaches sendReq, is refused, and the page waits for WeChat's answer.
        List<String> lines = Start.call(PAY, "{\"payType\":\"6\",\"userName\":\"gh_1\",\"path\":\"pages/pay\"}");
        // Exactly one line: the refused request, carrying the user name and path.
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("gh_1") && lines.get(0).contains("pages/pay"));
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // An answer with no extMsg comes back as payResultCode 111 with payType 6.
        weChatAnswers(WXEntryActivity.class, resp);
        assertTrue(Start.received.contains("ok: {\"payType\":\"6\",\"payResultCode\":\"111\",\"payResult\":\"\"}"));

        // payType 7 passes tktest on as the mini program type.
        lines = Start.call(PAY, "{\"payType\":\"7\",\"userName\":\"gh_1\",\"path\":\"pages/pay\",\"tktest\":\"2\"}");
        assertTrue(lines.toString(), lines.size() == 1 && lines.get(0).contains("_launch_wxminiprogram_type=2"));
        resp.extMsg = "{\"paid\":false}";
        // With extMsg set, the page receives it unchanged instead of a built result.
        weChatAnswers(WXEntryActivity.class, resp);
        assertTrue(Start.received.contains("ok: {\"paid\":false}"));
    }

    @Test
    public void chinaUmsGetsChannel04AndTheTradeNumber() {
        // The escaped literal makes tradeNO {"path":"x"}. The call answers nothing, and the
        // plugin's last request holds channel 04 and tradeNO verbatim.
        assertTrue(Start.call(PAY, "{\"payType\":\"8\",\"tradeNO\":\"{\\\"path\\\":\\\"x\\\"}\"}").isEmpty());
        assertEquals("04", UnifyPayPlugin.lastRequest.payChannel);
        assertEquals("{\"path\":\"x\"}", UnifyPayPlugin.lastRequest.payData);
    }

    @Test
    public void sandPayAnswerReachesThePage() {
        // With no scripted answer the call replies at once with its default result text, and the
        // order number is passed on as given.
        assertEquals(Arrays.asList("ok: {\"payType\":\"9\",\"payResult\":\"用户取消支付\"}"),
                Start.call(PAY, "{\"payType\":\"9\",\"tradeNO\":\"SD9\"}"));
        assertEquals("SD9", HmPayTypeSdk.lastOrderNo);

        Resp paid = new Resp();
        paid.status = "SUCCESS";
        paid.funcCode = "02010005";
        // Scripts the next answer; with status SUCCESS, funcCode becomes the payResultCode.
        HmPayTypeSdk.answerNextForTest(paid);
        assertEquals(Arrays.asList("ok: {\"payType\":\"9\",\"payResultCode\":\"02010005\",\"payResult\":\"\"}"),
                Start.call(PAY, "{\"payType\":\"9\",\"tradeNO\":\"SD9\"}"));
    }

    @Test
    public void upPayOnlyStoresTheCallback() {
        // Native_UPPay answers nothing and keeps the callback in CacheData, identified by the
        // action name.
        assertTrue(Start.call("Native_UPPay", "{\"data\":\"d\",\"title\":\"t\",\"djdm\":\"1\"}").isEmpty());
        assertEquals("Native_UPPay", CacheData.getInstance().callbackContext.getCallbackId());
    }
}
