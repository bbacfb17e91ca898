/*
 * Shows a web page passed in the launch extras below a back bar. The "bgcolor" extra can recolour
 * the bar, and an "isTransparent" value of "1" hides it.
 */
package cn.fenritor.vip.ui.sykjfkynew.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.fenritor.vip.ui.sykjfkynew.R;

import org.apache.commons.lang.StringUtils;

/**
 * 第三方网页弹出页：标题栏（isTransparent 为 "1" 时隐藏，颜色取 bgcolor）+ WebView 加载 url
 */
public class ThirdWebviewNormalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_webview_activity);
        Bundle extras = getIntent().getExtras();
        // Missing extras become an empty Bundle, so every getString below returns null instead of
        // failing.
        if (extras == null) {
            extras = new Bundle();
        }
        String url = extras.getString("url");
        String title = extras.getString("title");
        String isTransparent = extras.getString("isTransparent");
        String bgcolor = extras.getString("bgcolor");

        View bar = findViewById(R.id.third_webview_bar);
        WebView webView = (WebView) findViewById(R.id.third_webview_web);
        ((TextView) findViewById(R.id.third_webview_title)).setText(title == null ? "" : title);
        if (StringUtils.isNotBlank(bgcolor)) {
            try {
                // A "#" is added when absent, so "147ED2" and "#147ED2" both parse to the same
                // colour.
                bar.setBackgroundColor(Color.parseColor(bgcolor.startsWith("#") ? bgcolor : "#" + bgcolor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // When the bar is hidden, the WebView background is also cleared so the page can show what
        // lies beneath.
        if ("1".equals(isTransparent)) {
            bar.setVisibility(View.GONE);
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        findViewById(R.id.third_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内跳转留在本 WebView
        webView.setWebViewClient(new WebViewClient());
        // A blank or missing url leaves the WebView empty.
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url);
        }
    }
}
