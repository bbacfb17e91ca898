/*
 * Tests the sign-in calls the page makes through the commonTools plugin, under the Start harness.
 * Each test starts with setUp storing fallback ids and launch opening MainActivity. Start.call
 * runs the main looper until nothing new arrives and returns the lines it got. exec only collects
 * callback answers in answers, so a test can trigger delivery itself. Assertions read the intents
 * Start recorded in started, the statics of the GenAuthnHelper class, and those answers.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.ss.android.larksso.LarkSSO;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Sign-in codes: DingTalk, WeCom, Feishu, China Mobile one-key login and Alipay. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * One-key login JSON; with it the tests expect the appid to be stored, yszc at privacy[2] and
     * the change-number text invisible.
     */
    private static final String UMC = "{\"appid\":\"300011\",\"appkey\":\"K1\",\"yszc\":\"http://p/yszc\",\"isHideChangePhoneNum\":\"1\"}";
    private MainActivity activity;
    /**
     * Only exec's callbacks add here; Start.call's answers go to Start.received instead.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void start() {
        // No brand is given, so Build is left alone; setUp stores each KEY=VALUE pair, and these
        // become the fallbacks the tests expect (ddkey, ww1, 100, wwauth1, cli_stored).
        Start.setUp(null, "DINGDINGAPPKEY=ddkey;WXWORKAPPID=ww1;WXWORKAGENTID=100;WXWORKSCHEMA=wwauth1;FEISHUAPPID=cli_stored");
        // launch fills in the launcher's component and action, grants the manifest's permissions
        // and settles 1000 ms.
        activity = Start.launch(new Intent());
    }

    @After
    public void stop() {
        // setUp starts a new server on the namespace port for each test.
        Start.server.stop();
    }

    /**
     * settle appends each started activity to Start.started; this throws if nothing has started.
     */
    private Intent lastStarted() {
        return Start.started.get(Start.started.size() - 1);
    }

    /** A bridge call whose answers go to {@link #answers}, without running the main looper. */
    private void exec(String type, String json) throws Exception {
        CordovaWebView appView = ReflectionHelpers.getField(activity, "appView");
        // The arguments array is [type, json], the same shape Start.call builds.
        appView.getPluginManager().getPlugin("commonTools").execute(type, new JSONArray().put(type).put(json),
                new CallbackContext(type, appView) {
                    @Override
                    public void sendPluginResult(PluginResult result) {
                        // Status OK becomes "ok: " and any other status "error: "; only the string
                        // message is kept.
                        answers.add((result.getStatus() == PluginResult.Status.OK.ordinal() ? "ok: " : "error: ") + result.getStrMessage());
                    }
                });
    }

    private static boolean answered(List<String> lines) {
        // Only callback answers count; load, toast, start and server lines do not.
        return lines.stream().anyMatch(l -> l.startsWith("ok:") || l.startsWith("error:"));
    }

    @Test
    public void dingdingHandsThePagesOrTheStoredIdsToDingTalk() {
        List<String> lines = Start.call("Native_GetDingdingAuthCode", "{\"appkey\":\"k1\",\"domain\":\"http://x.cn/fcapp\"}");
        assertEquals("com.alibaba.android.rimet", lastStarted().getPackage());
        assertEquals("k1", lastStarted().getStringExtra("appId"));
        assertEquals("http://x.cn", lastStarted().getStringExtra("redirectUri"));
        // Starting DingTalk leaves the page with no callback answer.
        assertFalse(answered(lines));
        // Without the domain the stored key and namespace are used.
        Start.call("Native_GetDingdingAuthCode", "{\"appkey\":\"k1\"}");
        assertEquals("ddkey", lastStarted().getStringExtra("appId"));
        // The stored namespace, whose port is also the one setUp started the server on.
        assertEquals("http://127.0.0.1:8686", lastStarted().getStringExtra("redirectUri"));
    }

    @Test
    public void wecomSignInIsAnsweredAsCancelled() {
        // With all three ids given, the page's values are passed on unchanged.
        List<String> lines = Start.call("Native_GetQywxAuthCode", "{\"appid\":\"wwP\",\"agentid\":\"7\",\"schema\":\"wwP7\"}");
        assertEquals("com.tencent.wework", lastStarted().getPackage());
        assertEquals("wwP", lastStarted().getStringExtra("appId"));
        assertEquals("7", lastStarted().getStringExtra("agentId"));
        assertEquals("wwP7", lastStarted().getStringExtra("schema"));
        // The lines are the failure message, so a miss shows everything received.
        assertTrue(lines.toString(), lines.contains("error: 1"));
        // One of the three missing: all three stored ones.
        Start.call("Native_GetQywxAuthCode", "{\"appid\":\"wwP\",\"agentid\":\"7\"}");
        assertEquals("ww1", lastStarted().getStringExtra("appId"));
        assertEquals("100", lastStarted().getStringExtra("agentId"));
        assertEquals("wwauth1", lastStarted().getStringExtra("schema"));
    }

    @Test
    public void feishuSignInIsAnsweredAsAnError() {
        List<String> lines = Start.call("Native_GetFeishuAuthCode", "{\"appid\":\"cli_page\"}");
        assertEquals("cli_page", lastStarted().getStringExtra("appId"));
        assertTrue(lines.toString(), lines.contains("error: cancel"));
        // With no appid, the stored FEISHUAPPID is used.
        Start.call("Native_GetFeishuAuthCode", "{}");
        assertEquals("cli_stored", lastStarted().getStringExtra("appId"));
    }

    @Test
    public void feishuAnswersReachTheSdkThroughTheActivity() throws Exception {
        // Three deliveries in turn: onActivityResult, the intent read on resume, and onNewIntent.
        // Each exec comes first, so a call waits for each answer.
        exec("Native_GetFeishuAuthCode", "{}");
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent()
                .putExtra(LarkSSO.EXTRA_STATUS, "success").putExtra(LarkSSO.EXTRA_CODE, "c1"));
        // Lets the main looper pass the result on before the next call.
        Start.settle(100);
        exec("Native_GetFeishuAuthCode", "{}");
        // The intent is swapped while paused, so only the resume path can see code c2.
        Start.controller.pause();
        activity.setIntent(new Intent().putExtra(LarkSSO.EXTRA_STATUS, "success").putExtra(LarkSSO.EXTRA_CODE, "c2"));
        Start.controller.resume();
        Start.settle(100);
        exec("Native_GetFeishuAuthCode", "{}");
        activity.onNewIntent(new Intent().putExtra(LarkSSO.EXTRA_STATUS, "error").putExtra(LarkSSO.EXTRA_CODE, "denied"));
        Start.settle(100);
        // The order shows each call received exactly the answer delivered after it.
        assertEquals("[ok: c1, ok: c2, error: denied]", answers.toString());
    }

    @Test
    public void umcLoginTakesThePagesIdsAndAnswersTheFailure() throws Exception {
        List<String> lines = Start.call("Native_GetUmcAuthCode", UMC);
        assertEquals("300011", GenAuthnHelper.lastAppId);
        assertEquals("K1", GenAuthnHelper.lastAppKey);
        assertEquals("300011", SharedPreferencesUtils.get(PropertiesUtil.PHONENUMBERAPPID));
        // The last line is "ok: " followed by JSON; the prefix is cut off before parsing.
        JSONObject answer = new JSONObject(lines.get(lines.size() - 1).substring("ok: ".length()));
        // The cancel code still arrives as an ok answer, with a traceId beside it.
        assertEquals(GenAuthnHelper.CODE_USER_CANCEL, answer.getString("umcResultCode"));
        assertTrue(answer.has("traceId"));
        GenAuthThemeConfig config = GenAuthnHelper.getInstance(activity).getAuthThemeConfig();
        // PrivacyAlignment is an Object[]; slot 0 holds the text and slot 2 the yszc address.
        Object[] privacy = (Object[]) config.get("PrivacyAlignment");
        assertEquals("同意隐私政策和$$运营商条款$$", privacy[0]);
        assertEquals("http://p/yszc", privacy[2]);
        View content = config.getAuthContentView();
        assertEquals(View.INVISIBLE, content.findViewById(R.id.gen_login_auth_change_phonenum_txt).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.gen_login_auth_otherlogin_txt).getVisibility());

        // When yhxy is also given, the text changes, yhxy moves to slot 2 and yszc to slot 4.
        Start.call("Native_GetUmcAuthCode", "{\"appid\":\"2\",\"appkey\":\"3\",\"yszc\":\"a\",\"yhxy\":\"b\"}");
        privacy = (Object[]) GenAuthnHelper.getInstance(activity).getAuthThemeConfig().get("PrivacyAlignment");
        assertEquals("同意服务协议、隐私政策和$$运营商条款$$ b a", privacy[0] + " " + privacy[2] + " " + privacy[4]);

        // Without the key nothing starts.
        GenAuthnHelper.lastAppId = null;
        assertFalse(answered(Start.call("Native_GetUmcAuthCode", "{\"appid\":\"300011\"}")));
        assertNull(GenAuthnHelper.lastAppId);
    }

    @Test
    public void umcAsksForThePhoneStateBeforeTheLogin() {
        // With the permission denied, the call asks for it with request code 3000 and neither logs
        // in nor answers.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        GenAuthnHelper.lastAppId = null;
        assertFalse(answered(Start.call("Native_GetUmcAuthCode", UMC)));
        assertNull(GenAuthnHelper.lastAppId);
        assertEquals(3000, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The grant resumes the login with the ids from the first call, and the answer reaches
        // Start.received through that call's callback.
        activity.onRequestPermissionsResult(3000, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Start.settle(200);
        assertEquals("300011", GenAuthnHelper.lastAppId);
        assertTrue(Start.received.get(Start.received.size() - 1).contains("\"umcResultCode\":\"200020\""));
    }

    @Test
    public void umcAuthPageAndTokenAnswers() throws Exception {
        // exec does not settle, so answers holds only what the later steps cause.
        exec("Native_GetUmcAuthCode", UMC);
        GenAuthnHelper.getInstance(activity).getAuthThemeConfig().getAuthContentView()
                .findViewById(R.id.gen_login_auth_otherlogin_txt).performClick();
        Start.settle(200);
        assertEquals(1, answers.size());
        // substring(4) removes the "ok: " prefix; the other-login click answers accountLogin with
        // empty token and mobileEnc.
        assertEquals("{\"mobileEnc\":\"\",\"token\":\"\",\"type\":\"accountLogin\"}", answers.get(0).substring(4));
        // The SDK's token answer, through the listener the code registered.
        GenTokenListener listener = ReflectionHelpers.getField(activity, "mListener");
        // Called directly with code 3333; securityphone is answered as mobileEnc and type is
        // empty, with no settling needed.
        listener.onGetTokenComplete(3333, new JSONObject().put("token", "T9").put("securityphone", "138****0000"));
        assertEquals("ok: {\"mobileEnc\":\"138****0000\",\"token\":\"T9\",\"type\":\"\"}", answers.get(1));
    }

    @Test
    public void alipayRunsTheOpenAuthTaskForTheAppId() {
        // The SDK refuses a second request within 3 s of the device's clock, which here starts at 0.
        Start.settle(2500);
        // Alipay takes the bare app id, not JSON.
        Start.call("Native_GetAlipayAuthCode", "2021001");
        Intent h5 = lastStarted();
        assertEquals("com.alipay.sdk.app.H5OpenAuthActivity", h5.getComponent().getClassName());
        // The app_id and scope pair appears percent-encoded twice in the url extra.
        assertTrue(h5.getStringExtra("url").contains("app_id%253D2021001%2526scope%253Dauth_user"));
        // A repeated request is answered 5000 at once: only logged.
        List<String> lines = Start.call("Native_GetAlipayAuthCode", "2021001");
        assertFalse(answered(lines));
        // Under the tag "-----", the first entry carries result code 5000.
        assertTrue(ShadowLog.getLogsForTag("-----").get(0).msg.contains("结果码: 5000"));
        Bundle bundle = new Bundle();
        bundle.putString("auth_code", "A1");
        // Called directly, the callback's auth_code reaches the page as the answer to the first
        // call.
        activity.openAuthCallback.onResult(9000, "ok", bundle);
        assertEquals("ok: A1", Start.received.get(Start.received.size() - 1));
        // With Alipay installed, its answer comes back on the scheme the request names.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("alicompaneypay://back?auth_code=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(activity.getPackageName());
        // The manifest routes the scheme to the SDK's result screen.
        assertEquals("com.alipay.sdk.app.AlipayResultActivity",
                activity.getPackageManager().resolveActivity(back, 0).activityInfo.name);
    }
}
