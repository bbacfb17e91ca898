/*
 * Checks each share action and the WeChat answer screens. App ids come from the setUp
 * configuration, and the local server serves a picture at /p.png. WeChat is not installed, so a
 * WeChat call is checked through its sendReq line, whose fields are matched as name=value followed
 * by a space. WeCom, QQ and DingTalk calls are checked through the last intent started. The answer
 * screens are built from the manifest entry and given a response through onResp. Each must finish
 * and pass the page exactly the expected lines, or none once the stored callback is gone.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.core.content.FileProvider;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;
import cn.fenritor.vip.ui.sykjfkynew.wxapi.WXEntryActivity;
import cn.fenritor.vip.ui.sykjfkynew.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sharing to WeChat, WeCom, QQ and DingTalk, and the WeChat result screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Base64 text of the test picture; PNG holds the decoded bytes, used to compare files the app
     * writes.
     */
    private static final String B64 = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";
    private static final byte[] PNG = Base64.getDecoder().decode(B64);
    /**
     * Both URLs point at the local server, and PIC is served from the PNG bytes.
     */
    private static final String PAGE = "http://127.0.0.1:8686/page";
    private static final String PIC = "http://127.0.0.1:8686/p.png";
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Name=value pairs separated by semicolons, stored before launch; the tests expect these
        // ids back in requests and intents.
        Start.setUp(null, "WX_APP_ID=wxapp1;WXWORKAPPID=ww1;WXWORKAGENTID=100;WXWORKSCHEMA=wwauth1;QQAPPID=qq1;DINGDINGAPPID=dd1");
        // The picture must be served before any share fetches it as a thumbnail or image.
        Start.server.put("/p.png", PNG);
        Start.launch(new Intent());
    }

    @After
    public void stop() {
        Start.server.stop();
    }

    /**
     * Builds a JSON object from alternating names and values; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String json(String... pairs) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put(pairs[i], pairs[i + 1]);
        }
        return o.toString();
    }

    /** The request that reached WeChat's sendReq (WeChat is not installed, so the SDK then refuses it). */
    private static String wechat(List<String> lines) {
        for (String line : lines) {
            if (line.startsWith("wechat: sendReq ")) {
                // The trailing space lets every field, the last one included, be matched as
                // name=value plus a space, so scene=0 cannot match a longer value.
                return line + " ";
            }
        }
        // No sendReq line means the call never reached WeChat; the failure shows the lines.
        throw new AssertionError(lines.toString());
    }

    private static void assertSent(String pkg, String... extras) {
        // Only the newest started intent is checked; extras come as name, value pairs, and the
        // name is also the failure message.
        Intent sent = Start.started.get(Start.started.size() - 1);
        assertEquals(pkg, sent.getPackage());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], sent.getStringExtra(extras[i]));
        }
    }

    /** WeChat returns to the screen the manifest declares; the screen answers the page and closes. */
    private List<String> answer(Class<? extends Activity> type, BaseResp resp) throws Exception {
        // The screen must be exported in the manifest for WeChat to open it, so that is checked
        // first.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).exported);
        int from = Start.received.size();
        // Built without an intent. The response goes straight to onResp, the screen must then
        // close, and only the lines received from index from onward are returned.
        Activity screen = Robolectric.buildActivity(type).setup().get();
        ((IWXAPIEventHandler) screen).onResp(resp);
        assertTrue(screen.isFinishing());
        return new ArrayList<>(Start.received.subList(from, Start.received.size()));
    }

    @Test
    public void weChatSharesAWebPageWithItsThumbOrOnlyToastsWithoutAppId() throws Exception {
        String share = json("title", "T", "description", "D", "webpageUrl", PAGE, "thumb", PIC);
        // A web page share carries title, description, URL, thumbnail bytes from PIC, and scene 0
        // when shareTo is absent.
        String req = wechat(Start.call("Native_WeChatShare", share));
        assertTrue(req, req.contains("appId=wxapp1 ") && req.contains("_wxobject_title=T ") && req.contains("_wxobject_description=D ")
                && req.contains("_wxwebpageobject_webpageUrl=" + PAGE + " ") && req.contains("_wxobject_thumbdata=")
                && req.contains("_wxapi_sendmessagetowx_req_scene=0 "));
        // Once the stored app id is emptied, the call's only output is the toast.
        SharedPreferencesUtils.put("WX_APP_ID", "");
        assertEquals(Collections.singletonList("toast: 微信AppID不能为空！"), Start.call("Native_WeChatShare", share));
    }

    @Test
    public void weChatSharesABase64PictureThroughAFile() throws Exception {
        // The data: prefix comes with the Base64 text, and the picture goes to WeChat as a .png
        // file path plus a thumbnail.
        String req = wechat(Start.call("Native_WeChatShare", json("type", "2", "imageBase64", "data:image/png;base64," + B64)));
        Matcher path = Pattern.compile("_wximageobject_imagePath=(\\S+\\.png) ").matcher(req);
        assertTrue(req, path.find() && req.contains("_wxobject_thumbdata=") && req.contains("_wxapi_sendmessagetowx_req_scene=0 "));
        // The written file must hold exactly the decoded bytes.
        assertArrayEquals(PNG, Files.readAllBytes(new File(path.group(1)).toPath()));
    }

    @Test
    public void weChatSharesAPictureByUrlToTimelineOrFavourites() throws Exception {
        // A picture by URL is sent as image data; shareTo 1 and 2 map to scenes 1 and 2.
        String req = wechat(Start.call("Native_WeChatShare", json("type", "2", "shareTo", "1", "webpageUrl", PIC)));
        assertTrue(req, req.contains("_wximageobject_imageData=") && req.contains("_wxapi_sendmessagetowx_req_scene=1 "));
        req = wechat(Start.call("Native_WeChatShare", json("type", "2", "shareTo", "2", "webpageUrl", PIC)));
        assertTrue(req, req.contains("_wxapi_sendmessagetowx_req_scene=2 "));
    }

    @Test
    public void weComSendsALink() throws Exception {
        Start.call("Native_Wxwork", json("title", "T", "description", "D", "webpageUrl", PAGE, "thumb", PIC));
        // The link goes to the WeCom package with the title as EXTRA_SUBJECT, the URL as
        // EXTRA_TEXT, the stored WeCom ids and a fixed app name.
        assertSent("com.tencent.wework", Intent.EXTRA_SUBJECT, "T", "description", "D", Intent.EXTRA_TEXT, PAGE,
                "thumbUrl", PIC, "appId", "ww1", "agentId", "100", "schema", "wwauth1", "appName", "差旅管家");
    }

    @Test
    public void weComSendsABase64PictureAsAContentUri() throws Exception {
        Start.call("Native_Wxwork", json("type", "2", "imageBase64", "data:image/png;base64," + B64));
        assertSent("com.tencent.wework", "appId", "ww1", "agentId", "100");
        // The only started intent. The picture is written under Util.getSDPath and shared as a
        // FileProvider URI whose authority is the package name.
        Intent sent = Start.started.get(0);
        File file = new File(Util.getSDPath(app), sent.getStringExtra("fileName"));
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName(), file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(PNG, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void weComSendsAPictureByUrl() throws Exception {
        Start.call("Native_Wxwork", json("type", "2", "description", "pic", "webpageUrl", PIC));
        // fileName comes from description, and the fetched picture goes as imageData bytes.
        assertSent("com.tencent.wework", "fileName", "pic", "appId", "ww1");
        assertNotNull(Start.started.get(0).getByteArrayExtra("imageData"));
    }

    @Test
    public void qqShareGoesToQqOrToastsWhenQqIsMissing() throws Exception {
        String share = json("title", "T", "description", "D", "webpageUrl", PAGE);
        // Without the QQ package the call only toasts. Once it is installed, description becomes
        // summary and webpageUrl becomes targetUrl.
        assertEquals(Collections.singletonList("toast: 请检查手机QQ客户端是否安装"), Start.call("Native_QQShare", share));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        Start.call("Native_QQShare", share);
        assertSent("com.tencent.mobileqq", "title", "T", "summary", "D", "targetUrl", PAGE);
    }

    @Test
    public void dingTalkSharesAWebPage() throws Exception {
        Start.call("Native_DingDingShare", json("title", "T", "description", "D", "webpageUrl", PAGE, "thumb", PIC));
        // DingTalk gets description as content, the URL as EXTRA_TEXT and the stored DingTalk id
        // as appId.
        assertSent("com.alibaba.android.rimet", Intent.EXTRA_SUBJECT, "T", "content", "D", Intent.EXTRA_TEXT, PAGE,
                "thumbUrl", PIC, "appId", "dd1");
    }

    @Test
    public void dingTalkSharesAPictureByUrl() throws Exception {
        Start.call("Native_DingDingShare", json("type", "2", "webpageUrl", PIC));
        // A picture by URL is passed on in the imageUrl extra.
        assertSent("com.alibaba.android.rimet", "imageUrl", PIC, "appId", "dd1");
    }

    @Test
    public void weChatAuthUsesThePagesOrTheStoredAppId() throws Exception {
        // Without appid, the stored WeChat app id and scope snsapi_userinfo are used; a page appid
        // replaces the stored one.
        String req = wechat(Start.call("Native_GetPostInfo", "{\"type\":\"getWxAuthCode\"}"));
        assertTrue(req, req.contains("appId=wxapp1 ") && req.contains("_wxapi_sendauth_req_scope=snsapi_userinfo "));
        req = wechat(Start.call("Native_GetPostInfo", json("type", "getWxAuthCode", "appid", "wxpage")));
        assertTrue(req, req.contains("appId=wxpage ") && req.contains("_wxapi_command_type=1 "));
    }

    @Test
    public void invoiceCardRequestCarriesThePagesSignature() throws Exception {
        // Without a type, appid, signature, noncestr and timestamp make an invoice card request
        // that carries them.
        String req = wechat(Start.call("Native_GetPostInfo", json("appid", "wxcard", "signature", "sig", "noncestr", "n1", "timestamp", "123")));
        assertTrue(req, req.contains("_wxapi_choose_card_from_wx_card_app_id=wxcard ") && req.contains("_card_sign=sig ")
                && req.contains("_nonce_str=n1 ") && req.contains("_time_stamp=123 ") && req.contains("_card_type=INVOICE "));
    }

    @Test
    public void weChatLoginAnswersReachThePage() throws Exception {
        // The auth call leaves the callback in CacheData for the entry screen to answer.
        Start.call("Native_GetPostInfo", "{\"type\":\"getWxAuthCode\"}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code1";
        // A code is answered with ok: and the code. Denied and cancelled answers become error:
        // with errCode, -3 and -2.
        assertEquals(Collections.singletonList("ok: code1"), answer(WXEntryActivity.class, resp));
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertEquals(Collections.singletonList("error: -3"), answer(WXEntryActivity.class, resp));
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertEquals(Collections.singletonList("error: -2"), answer(WXEntryActivity.class, resp));
        // the app was restarted since the request: no stored callback, the screen still closes
        CacheData.getInstance().callbackContext = null;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        assertEquals(Collections.emptyList(), answer(WXEntryActivity.class, resp));
    }

    @Test
    public void miniProgramAnswerReachesThePage() throws Exception {
        Start.call("Native_ThirdPay", json("payType", "6", "userName", "gh_1", "path", "pages/pay"));
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // A non-blank extMsg goes to the page unchanged; a blank one gives a built result with
        // payType 6 and code 111.
        resp.extMsg = "{\"paid\":1}";
        assertEquals(Collections.singletonList("ok: {\"paid\":1}"), answer(WXEntryActivity.class, resp));
        resp.extMsg = " ";
        // substring(4) drops the "ok: " prefix before parsing.
        JSONObject result = new JSONObject(answer(WXEntryActivity.class, resp).get(0).substring(4));
        assertEquals("6", result.getString("payType"));
        assertEquals("111", result.getString("payResultCode"));
    }

    @Test
    public void invoiceCardListReachesThePage() throws Exception {
        Start.call("Native_GetPostInfo", json("appid", "wxcard", "signature", "sig", "noncestr", "n1", "timestamp", "123"));
        ChooseCardFromWXCardPackage.Resp resp = new ChooseCardFromWXCardPackage.Resp();
        // The chosen card list is passed on as the ok: text.
        resp.cardItemList = "[{\"card_id\":\"c1\"}]";
        assertEquals(Collections.singletonList("ok: [{\"card_id\":\"c1\"}]"), answer(WXEntryActivity.class, resp));
    }

    @Test
    public void weChatPayAnswerReachesThePage() throws Exception {
        Start.call("Native_ThirdPay", json("payType", "2", "tradeNO", "wx1", "partner", "p1"));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        List<String> lines = answer(WXPayEntryActivity.class, resp);
        JSONObject result = new JSONObject(lines.get(0).substring(4));
        assertTrue(lines.toString(), lines.get(0).startsWith("ok: "));
        assertEquals("2", result.getString("payType"));
        assertEquals("-2", result.getString("payResultCode"));
        // With no stored callback the pay screen still closes and the page receives nothing.
        CacheData.getInstance().callbackContext = null;
        assertEquals(Collections.emptyList(), answer(WXPayEntryActivity.class, resp));
    }
}
