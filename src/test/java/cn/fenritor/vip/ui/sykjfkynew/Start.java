package cn.fenritor.vip.ui.sykjfkynew;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.SendReqCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import server.CompanyServer;

/**
 * The start command (README): launches the app under Robolectric as Android does and plays the
 * page. Each call in START_CALLS ("TYPE\nJSON\n…") goes to the commonTools plugin that the app's
 * Cordova plugin manager loaded; every line the page receives is printed: "ok:", "error:" for the
 * callback, "js:" for javascript: URLs, and "load:", "toast:", "start:" for what the device shows
 * ("wechat:" for a request that reaches WeChat's SDK).
 * BRAND, SETTINGS ("KEY=VALUE;…") and START_URI set the phone's brand, stored settings and the
 * start intent's data; the company server stand-in runs on NAMESPACE's port, serving SERVE's files,
 * and what it receives is printed as "server …". Tests drive the app through the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static final List<String> received = new ArrayList<>();
    public static final List<Intent> started = new ArrayList<>();
    public static CompanyServer server;
    public static MainActivity activity;
    public static ActivityController<? extends Activity> controller;
    private static int toastsSeen;
    private static int eventsSeen;
    private static int navigationsSeen;

    /** Records every URL the app loads into its web views. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            receive((url.startsWith("javascript:") ? "js: " : "load: ") + url);
        }
    }

    /**
     * WeChat's SDK sends nothing while WeChat is not installed: prints each request that reaches
     * its sendReq ("wechat: sendReq" + the app id and the request's own bundle), then lets the SDK
     * answer as it does.
     */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
    public static class RecordingWeChat {
        @RealObject
        private Object api;

        @Implementation
        protected boolean sendReq(BaseReq req, SendReqCallback callback) {
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            StringBuilder line = new StringBuilder("wechat: sendReq appId=").append((Object) ReflectionHelpers.getField(api, "appId"));
            for (String key : new TreeSet<>(bundle.keySet())) {
                Object value = bundle.get(key);
                if (value != null) {
                    line.append(' ').append(key).append('=').append(value instanceof byte[] ? ((byte[]) value).length + " bytes" : value);
                }
            }
            receive(line.toString());
            return reflector(WeChatApi.class, api).sendReq(req, callback);
        }
    }

    @ForType(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
    interface WeChatApi {
        @Direct
        boolean sendReq(BaseReq req, SendReqCallback callback);
    }

    @Test
    public void run() {
        String env = System.getenv("START_CALLS");
        String[] calls = env == null || env.isEmpty() ? new String[0] : env.split("\n");
        setUp(System.getenv("BRAND"), System.getenv("SETTINGS"));
        Intent intent = new Intent();
        if (System.getenv("START_URI") != null) {
            intent.setData(Uri.parse(System.getenv("START_URI")));
        }
        launch(intent);
        for (int i = 0; i + 1 < calls.length; i += 2) {
            call(calls[i], calls[i + 1]);
        }
        // Answers that take longer (e.g. the Alipay SDK's, about 3 s offline) still reach the page.
        settle(3000);
    }

    /** The phone's brand and the stored settings, before the app starts. */
    public static void setUp(String brand, String settings) {
        received.clear();
        started.clear();
        // FileProvider keeps its roots in a static cache, while each test has new app folders.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        toastsSeen = 0;
        eventsSeen = 0;
        navigationsSeen = 0;
        if (brand != null) {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand);
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
        if (settings != null) {
            for (String pair : settings.split(";")) {
                if (pair.contains("=")) {
                    SharedPreferencesUtils.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        // The phone's camera app, which answers MediaStore.ACTION_IMAGE_CAPTURE
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        String namespace = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
        String folder = System.getenv("SERVE");
        server = CompanyServer.start(Uri.parse(namespace).getPort(), folder == null ? null : new File(folder));
    }

    /** Grants what the manifest asks for, then starts the launcher activity with the given intent. */
    public static MainActivity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            intent.setComponent(launcher.getComponent()).setAction(launcher.getAction());
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
            activity = (MainActivity) controller.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        settle(1000);
        return activity;
    }

    /**
     * One bridge call, as cordova.exec(ok, fail, "commonTools", type, [type, json]) makes it; the
     * main looper runs until nothing new arrives for 600 ms.
     */
    public static List<String> call(String type, String json) {
        int from = received.size();
        CordovaWebView appView = ReflectionHelpers.getField(activity, "appView");
        CordovaPlugin plugin = appView.getPluginManager().getPlugin("commonTools");
        CallbackContext callback = new CallbackContext(type, appView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                String message = result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING
                        ? result.getStrMessage() : result.getMessage();
                receive((result.getStatus() == PluginResult.Status.OK.ordinal() ? "ok: " : "error: ") + message);
            }
        };
        try {
            plugin.execute(type, new JSONArray().put(type).put(json), callback);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (int seen = -1; seen != received.size(); ) {
            seen = received.size();
            settle(600);
        }
        return new ArrayList<>(received.subList(from, received.size()));
    }

    /** Runs the main looper, and its clock, for the given time while other threads finish. */
    public static void settle(int millis) {
        Application app = RuntimeEnvironment.getApplication();
        for (int waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                receive("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
            }
            List<String> events = server.events();
            for (; eventsSeen < events.size(); eventsSeen++) {
                receive("server event: " + events.get(eventsSeen));
            }
            List<String> navigations = server.navigations();
            for (; navigationsSeen < navigations.size(); navigationsSeen++) {
                receive("server navigation: " + navigations.get(navigationsSeen));
            }
            for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
                started.add(intent);
                receive("start: " + intent.toUri(0));
                answerFromStandInScreen(intent);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * An SDK stand-in's screen (declared in the manifest, its class outside the app's code) runs as
     * Android runs it, and when started for a result, what it answers goes back to the app.
     */
    private static void answerFromStandInScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = intent.getComponent();
        if (name == null || !name.getPackageName().equals(app.getPackageName())
                || name.getClassName().startsWith(app.getPackageName() + ".")) {
            return;
        }
        try {
            app.getPackageManager().getActivityInfo(name, 0);
            Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            int requestCode = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(instrumentation,
                    "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, intent)), "requestCode");
            if (requestCode < 0) {
                return;
            }
            Activity screen = Robolectric.buildActivity(Class.forName(name.getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (screen.isFinishing()) {
                shadowOf(activity).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // not a declared screen
        }
    }

    private static synchronized void receive(String line) {
        received.add(line);
        System.out.println(line);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
