/*
 * Drives MainActivity under Robolectric through the Start helper: setUp takes a phone brand and a
 * semicolon-separated settings string, launch starts the activity with an intent, and call runs a
 * named native method with a JSON argument and returns the lines that call produced.
 * Start.received gathers the lines the page got, prefixed "js:", "load:", "toast:" and so on, and
 * Start.started gathers the intents the app started. Tests that change the update offer on
 * Start.server do it between setUp and launch. Each test checks one start-up path: per-brand push
 * registration, notifications and links, company checks, and updates.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;


import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import server.CompanyServer;

/** Start-up services: push, notifications, links, company checks, update and event reports. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The page URL the tests expect the activity to load, compared as "load: " plus this value.
     */
    private static final String PAGE = "http://127.0.0.1:8686/fcapp/index.html";

    /**
     * Stops the server the test set up, so none outlives its test; the update test replaces
     * Start.server midway, and this stops the replacement.
     */
    @After
    public void stop() {
        Start.server.stop();
    }

    /**
     * setUp has to come before launch; tests that set an update offer or extras between the two
     * call them separately instead of using this.
     */
    private static MainActivity start(String brand, String settings, Intent intent) {
        Start.setUp(brand, settings);
        return Start.launch(intent);
    }

    /**
     * Prefix match over the lines, false for an empty list; used where the tail of a line carries
     * a random id.
     */
    private static boolean has(List<String> lines, String prefix) {
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the messages of AlertDialogs still showing, each followed by '|', so two dialogs "A"
     * and "B" give "A|B|" and none gives "".
     */
    private static String dialogs() {
        StringBuilder sb = new StringBuilder();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                sb.append(shadowOf((AlertDialog) d).getMessage()).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void jpushRegistersAfterAgreementTagsTheCompanyAndResendsOnPushFinish() {
        start("Samsung", "SFYYSD=1;COMPID=ACME", new Intent());
        String js = Start.call("Native_Agreement", "{}").toString();
        // The list's toString is matched whole, so the id only has to be "ADM_" plus word
        // characters and the brand has to be Samsung.
        assertTrue(js, js.matches(".*js: javascript:registIDReceiveSuccess\\('ADM_\\w+','Samsung'\\).*"));
        Set<String> tags = RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stub", Context.MODE_PRIVATE)
                .getStringSet("tags", null);
        assertEquals(Collections.singleton("ACME"), tags);
        // Cuts the id out of the joined text: for "registIDReceiveSuccess('ADM_x1','Samsung')" it
        // takes from "ADM_" up to "','", giving "ADM_x1", which must come back unchanged on the
        // push-finish call.
        String rid = js.substring(js.indexOf("ADM_"), js.indexOf("','"));
        assertTrue(Start.call("Native_PushFisnish", "{}").contains("js: javascript:registIDReceiveSuccess('" + rid + "','Samsung')"));
    }

    @Test
    public void vivoSendsItsPushKeyAndReplaysTheStartNotificationOnPushFinish() {
        start("vivo", null, new Intent().putExtra("bclr", "order/1"));
        // The "bclr" from the launch intent is held back before the agreement and only sent on
        // push finish.
        assertFalse(has(Start.received, "js: javascript:sendMessageContent"));
        List<String> agreed = Start.call("Native_Agreement", "{}");
        assertTrue(agreed.toString(), has(agreed, "js: javascript:registerPushKeySuccess('"));
        List<String> lines = Start.call("Native_PushFisnish", "{}");
        // The key line comes first in the push-finish answer, ahead of the replayed notification.
        assertTrue(lines.toString(), has(lines, "js: javascript:registerPushKeySuccess('") && lines.get(0).endsWith("','vivo')"));
        assertTrue(lines.contains("js: javascript:sendMessageContent('order/1')"));
        assertTrue(lines.contains("js: javascript:openMessage('')"));
        // 已展示的推送不再重放；运行中点击的通知立即打开
        assertFalse(has(Start.call("Native_PushFisnish", "{}"), "js: javascript:sendMessageContent"));
        Start.activity.onNewIntent(new Intent().putExtra("bclr", "order/2"));
        Start.settle(100);
        assertTrue(Start.received.contains("js: javascript:sendMessageContent('order/2')"));
    }

    @Test
    public void oppoSendsItsPushKey() {
        start("OPPO", "OPPOAPPKEY=k;OPPOAPPSECRET=s", new Intent());
        List<String> lines = Start.call("Native_Agreement", "{}");
        // Exactly one line comes back, and it is the key with the brand OPPO.
        assertTrue(lines.toString(), lines.size() == 1 && lines.get(0).matches("js: javascript:registerPushKeySuccess\\('\\w+','OPPO'\\)"));
    }

    @Test
    public void xiaomiRegistersAndOpensATappedMiPushMessage() {
        start("Redmi", null, new Intent());
        Start.call("Native_Agreement", "{}");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("mipush_stub", Context.MODE_PRIVATE).contains("regId"));
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("bclr", "trip/7");
        // A tapped Xiaomi notification arrives as a MiPushMessage under "key_message", and its
        // "bclr" extra is what reaches the page.
        Start.activity.onNewIntent(new Intent().putExtra("key_message", message));
        Start.settle(100);
        assertTrue(Start.received.toString(), Start.received.contains("js: javascript:sendMessageContent('trip/7')"));
    }

    @Test
    public void jpushNotificationOpensItsPageFromExtraOrData() {
        start(null, null, new Intent());
        Start.activity.onNewIntent(new Intent().putExtra("JMessageExtra", "{\"n_extras\":{\"bclr\":\"a'b\"}}"));
        Start.settle(100);
        // A single quote in "bclr" reaches the page backslash-escaped, so "a'b" becomes 'a\'b'
        // inside the JavaScript string.
        assertTrue(Start.received.toString(), Start.received.contains("js: javascript:sendMessageContent('a\\'b')"));
        // The same JSON also works when it comes as the intent's data URI instead of the
        // "JMessageExtra" extra.
        Start.activity.onNewIntent(new Intent().setData(Uri.parse("{\"n_extras\":{\"bclr\":\"c\"}}")));
        Start.settle(100);
        assertTrue(Start.received.contains("js: javascript:sendMessageContent('c')"));
    }

    @Test
    public void appLinkLoadsRedirectOrderAndAlipayReturnCallsThePage() {
        start(null, null, new Intent().setData(Uri.parse("commonvefcapp://open?scene=s 1&type=2&fcsessckid=ck")));
        // Query values are re-encoded on the way into redirectOrder, so the space in "s 1" becomes
        // "s%201".
        assertTrue(Start.received.contains("load: http://127.0.0.1:8686/fcapp/redirectOrder?scene=s%201&type=2&fcsessckid=ck"));
        Start.activity.onNewIntent(new Intent().setData(Uri.parse("cn.fenritor.vetechvip://pay?auth_code=x&state=1")));
        Start.settle(100);
        assertTrue(Start.received.contains("js: javascript:alipayCardsCallBack('auth_code=x&state=1')"));
    }

    @Test
    public void doosanBuildsTheSignedSsoUrlOnceAndSkipsTheUpdate() throws Exception {
        Start.setUp(null, "COMPID=DOOSAN");
        Start.server.setUpdate("9.0.0", 90, "http://127.0.0.1:8686/files/app.apk");
        Start.launch(new Intent().putExtra("username", "u1").putExtra("password", "p w").putExtra("ddbh", "D9"));
        List<String> lines = Start.call("Native_PushFisnish", "{}");
        String url = lines.get(lines.size() - 1);
        assertTrue(url, url.matches("load: http://127.0.0.1:8686/fcopen/fcsso\\?sign=\\w{32}&timestamp=\\d+&username=u1&password=p%20w&ddbh=D9"));
        // substring(6) strips the "load: " prefix, leaving the URL itself.
        String timestamp = Uri.parse(url.substring(6)).getQueryParameter("timestamp");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("YOUR_SSO_API_KEY" + timestamp).getBytes());
        // %032x keeps leading zeros, so a digest whose first byte is 0x0a still gives 32 digits
        // starting "0a", which is what the sign pattern above requires.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), Uri.parse(url.substring(6)).getQueryParameter("sign"));
        // A second push finish loads nothing, so the SSO URL is built only once per launch.
        assertFalse(has(Start.call("Native_PushFisnish", "{}"), "load:"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // opened again by the partner app once the page is up: the URL is loaded, the password is not logged
        Start.controller.newIntent(new Intent().putExtra("username", "u1").putExtra("password", "p2"));
        assertTrue(Start.received.get(Start.received.size() - 1).contains("&password=p2"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("password=p2"));
        }
    }

    @Test
    public void hajjLoadsAReachablePageSecurelyAndShowsSignatureAndRootDialogs() {
        // A "test-keys" build is what makes the root dialog appear below.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        MainActivity activity = start(null, "COMPID=HAJJ", new Intent());
        // The page is not loaded at once; it only loads after settling, once the reachability
        // check has passed.
        assertFalse(Start.received.contains("load: " + PAGE));
        Start.settle(3000);
        assertTrue(Start.received.contains("load: " + PAGE));
        // FLAG_SECURE is a single bit in the window flags, so it is tested with a mask.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        String shown = dialogs();
        assertTrue(shown, shown.contains("请前往官方渠道下载正版 app") && shown.contains("检测到该设备已经被ROOT"));
    }

    @Test
    public void hajjShowsNoNetworkAfterThreeFailedProbes() throws Exception {
        final AtomicInteger probes = new AtomicInteger();
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 8686), 0);
        page.createContext("/", ex -> {
            probes.incrementAndGet();
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        page.start();
        try {
            start(null, "COMPID=HAJJ;NAMESPACE=http://127.0.0.1:8687/fcapp", new Intent());
            Start.settle(4000);
        } finally {
            page.stop(0);
        }
        // Exactly three probes are made, and then the no-network dialog ("无网络连接") is shown and the
        // page is never loaded.
        assertEquals(3, probes.get());
        assertTrue(dialogs(), dialogs().contains("无网络连接"));
        assertFalse(Start.received.contains("load: " + PAGE));
    }

    @Test
    public void szptShowsTheVpnNoticeWhenThePageIsUnreachable() {
        Start.setUp(null, "COMPID=SZPT;NAMESPACE=http://127.0.0.1:8687/fcapp");
        Start.launch(new Intent());
        // With the page unreachable, SZPT shows "请先登录VPN" (log in to the VPN first) instead of
        // loading the page.
        assertTrue(dialogs(), dialogs().contains("请先登录VPN"));
        assertFalse(Start.received.contains("load: " + PAGE));
    }

    @Test
    public void newerVersionAsksDownloadsResumesWhenOnlineAndInstalls() {
        // 100000 zero bytes are enough for the download body; the contents are never checked.
        byte[] apk = new byte[100000];
        Start.setUp(null, null);
        Start.server.setUpdate("1.0.1", 1, "http://127.0.0.1:8686/files/app.apk");
        Start.launch(new Intent());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The server is stopped before the download is confirmed, so the first download attempt
        // fails and starts no install.
        Start.server.stop();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(500);
        assertTrue(Start.started.isEmpty());
        Start.server = CompanyServer.start(8686);
        Start.server.put("/files/app.apk", apk);
        // Once the server is back with the file, a connectivity broadcast resumes the download,
        // and the first intent started is the APK install.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Start.settle(1000);
        Intent install = Start.started.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    @Test
    public void sameVersionShowsNoUpdate() {
        Start.setUp(null, null);
        Start.server.setUpdate("1.0.0", 1, "http://127.0.0.1:8686/files/app.apk");
        Start.launch(new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
