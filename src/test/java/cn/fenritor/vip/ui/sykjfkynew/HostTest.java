/*
 * Drives the page host screen through Start: before each test it sets up, launches MainActivity
 * against the local server, and afterwards stops that server. Each test then plays the page's part
 * by calling Native_* actions with JSON arguments. It checks the screen's views, the lines the
 * page received and the intents the host started. The WebView client and the key events are driven
 * directly from the test.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The host: start, settings, the title bars, back key, error page and closing. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {
    /**
     * The launched screen, replaced before each test; visibility() reads its views.
     */
    private MainActivity activity;

    @Before
    public void start() {
        Start.setUp(null, null);
        activity = Start.launch(new Intent());
    }

    @After
    public void stop() {
        Start.server.stop();
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE for the view with that id, and throws
     * NullPointerException if the layout has no such view.
     */
    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startLoadsThePageWithBarsHiddenAndReceiversRegistered() {
        assertEquals(View.GONE, visibility(R.id.open_web_url_activity_top1_layout));
        assertEquals(View.GONE, visibility(R.id.open_web_url_activity_top2_layout));
        assertEquals(View.GONE, visibility(R.id.main_error_layout));
        // The start page URL must be among the lines the page host received, whatever else came
        // before it.
        assertTrue(Start.received.contains("load: http://127.0.0.1:8686/fcapp/index.html"));
        // Exactly one receiver per action is expected, so a second registration of either receiver
        // makes the size 2 and fails.
        List<android.content.BroadcastReceiver> net = shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertEquals(1, net.size());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")).size());
    }

    @Test
    public void cordovaConfigAnswersTheStoredValues() {
        // get(0) is the call's first line, a JSON object after the "ok: " prefix; it is checked by
        // substring so key order does not matter.
        String answer = Start.call("Native_GetCordovaConfig", "{}").get(0);
        assertTrue(answer, answer.startsWith("ok: {") && answer.contains("\"onlinePlatform\":\"android\"")
                && answer.contains("\"version\":\"1.0.0\""));
    }

    @Test
    public void localStorageSetsAndGets() {
        Start.call("Native_LocalStorage", "{\"type\":\"set\",\"key\":\"k\",\"value\":\"v\"}");
        assertEquals("ok: v", Start.call("Native_LocalStorage", "{\"type\":\"get\",\"key\":\"k\"}").get(0));
        // A key that was never set reads back as an empty value, not as an error.
        assertEquals("ok: ", Start.call("Native_LocalStorage", "{\"type\":\"get\",\"key\":\"never\"}").get(0));
    }

    @Test
    public void transferH5DataStoresAndReportsTheStaffNumber() {
        List<String> lines = Start.call("Native_TransferH5Data",
                "{\"originUrl\":\"http://127.0.0.1:8686/fcapp\",\"empName\":\"张三\",\"empNo\":\"E01\"}");
        // Besides storing the staff fields, the call must send a type=1 event to the server, and
        // any line of the call's output may carry it.
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("server event: ") && l.contains("type=1")));
        assertEquals("ok: E01", Start.call("Native_LocalStorage", "{\"type\":\"get\",\"key\":\"EMPNO\"}").get(0));
        assertEquals("ok: 张三", Start.call("Native_LocalStorage", "{\"type\":\"get\",\"key\":\"EMPNAME\"}").get(0));
    }

    @Test
    public void navigationChangesTheTitleBarAndOpensWindows() {
        // isTransparent 0 shows the first bar and 1 the second; each step checks only the view it
        // changed.
        Start.call("Native_Navigation", "{\"methodName\":\"showNav\",\"isTransparent\":\"0\"}");
        assertEquals(View.VISIBLE, visibility(R.id.open_web_url_activity_top1_layout));
        Start.call("Native_Navigation", "{\"methodName\":\"setTitle\",\"title\":\"行程\"}");
        assertEquals("行程", ((TextView) activity.findViewById(R.id.open_web_url_activity_title)).getText().toString());
        Start.call("Native_Navigation", "{\"methodName\":\"showCloseImg\",\"closeImgPosition\":\"left\",\"backUrl\":\"\",\"text\":\"关闭\"}");
        assertEquals(View.VISIBLE, visibility(R.id.open_web_url_activity_close_text_layout));
        Start.call("Native_Navigation", "{\"methodName\":\"hideCloseImg\"}");
        assertEquals(View.GONE, visibility(R.id.open_web_url_activity_close_text_layout));
        Start.call("Native_Navigation", "{\"methodName\":\"showNav\",\"isTransparent\":\"1\"}");
        assertEquals(View.VISIBLE, visibility(R.id.open_web_url_activity_top2_layout));
        Start.call("Native_Navigation", "{\"methodName\":\"hideNav\"}");
        assertEquals(View.GONE, visibility(R.id.open_web_url_activity_top2_layout));
        // popWindow starts a new screen instead of loading the URL in place; Start.started holds
        // the started intents, oldest first.
        Start.call("Native_Navigation", "{\"methodName\":\"popWindow\",\"url\":\"http://127.0.0.1:8686/x\",\"title\":\"T\"}");
        Intent popped = Start.started.get(0);
        assertEquals("cn.fenritor.vip.ui.sykjfkynew.activity.ThirdWebviewNormalActivity", popped.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8686/x", popped.getStringExtra("url"));
    }

    @Test
    public void backKeyGoesToThePageUnlessTheAppHandlesIt() {
        // Without Native_HandleBackActive the back key goes to the page as a JavaScript call;
        // settle lets that call run before the last received line is read.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Start.settle(100);
        assertTrue(Start.received.get(Start.received.size() - 1).startsWith("js: javascript:androidBackAction('11"));
        // After ifActive 1 the host handles back itself, and one press only shows the press-again
        // toast.
        Start.call("Native_HandleBackActive", "{\"ifActive\":\"1\"}");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageShowsTheErrorLayoutAndReloadHidesIt() {
        WebView webView = activity.findViewById(R.id.cordovaWebView);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://bad/", null);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://bad/");
        Start.settle(100);
        assertEquals(View.VISIBLE, visibility(R.id.main_error_layout));
        assertTrue(((TextView) activity.findViewById(R.id.main_error_text2)).getText().toString().contains("http://bad/"));
        // Lines from before the click are skipped, so the first load of the start page cannot
        // satisfy the reload check.
        int before = Start.received.size();
        activity.findViewById(R.id.main_error_reload).performClick();
        Start.settle(100);
        assertEquals(View.GONE, visibility(R.id.main_error_layout));
        assertTrue(Start.received.subList(before, Start.received.size()).contains("load: http://127.0.0.1:8686/fcapp/index.html"));
    }

    @Test
    public void killAppFinishes() {
        Start.call("Native_KillApp", "{}");
        // isFinishing is true once finish() has been called, so no settling is needed.
        assertTrue(activity.isFinishing());
    }
}
