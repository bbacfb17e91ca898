package com.ss.android.larksso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Feishu sign-in SDK. Sign-in is not rebuilt: startSSOVerify hands the request to Feishu
 * as an Intent (extras appId, server, scope) and answers as when the user does not sign in. The answer
 * travels like Feishu's would, as an Intent the app hands to parseIntent: extra EXTRA_STATUS ("success"
 * or "error") with EXTRA_CODE and EXTRA_CODE_VERIFIER. Here the stand-in posts such an Intent with status
 * "error" and code "cancel" to parseIntent on the main thread.
 */
public class LarkSSO {
    public static final String FEISHU_PACKAGE = "com.ss.android.lark";
    public static final String EXTRA_STATUS = "larksso_status";
    public static final String EXTRA_CODE = "larksso_code";
    public static final String EXTRA_CODE_VERIFIER = "larksso_code_verifier";

    private static final LarkSSO INSTANCE = new LarkSSO();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IGetDataCallback callback;

    public static LarkSSO inst() {
        return INSTANCE;
    }

    public void startSSOVerify(final Builder builder, IGetDataCallback callback) {
        this.callback = callback;
        // 把授权请求交给飞书
        Intent request = new Intent(Intent.ACTION_VIEW).setPackage(FEISHU_PACKAGE)
                .putExtra("appId", builder.appId)
                .putExtra("server", builder.server)
                .putStringArrayListExtra("scope", new ArrayList<>(builder.scopeList));
        if (!(builder.context instanceof Activity)) {
            request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        builder.context.startActivity(request);
        final Intent answer = new Intent().putExtra(EXTRA_STATUS, "error").putExtra(EXTRA_CODE, "cancel");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                parseIntent(builder.context instanceof Activity ? (Activity) builder.context : null, answer);
            }
        });
    }

    /** Answers the waiting callback, once, when the intent holds a sign-in answer; other intents are left alone. */
    public void parseIntent(Activity activity, Intent intent) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_STATUS)) {
            return;
        }
        CallBackData data = new CallBackData();
        data.code = intent.getStringExtra(EXTRA_CODE);
        data.codeVerifier = intent.getStringExtra(EXTRA_CODE_VERIFIER);
        IGetDataCallback cb = callback;
        callback = null;
        if ("success".equals(intent.getStringExtra(EXTRA_STATUS))) {
            cb.onSuccess(data);
        } else {
            cb.onError(data);
        }
    }

    /** The sign-in request (its fields are what the app set). */
    public static class Builder {
        public String appId;
        public String server;
        public String language;
        public boolean challengeMode;
        public List<String> scopeList = new ArrayList<>();
        public Context context;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setServer(String server) {
            this.server = server;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setChallengeMode(boolean challengeMode) {
            this.challengeMode = challengeMode;
            return this;
        }

        public Builder setScopeList(List<String> scopeList) {
            this.scopeList = scopeList;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }
}
