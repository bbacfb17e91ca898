/*
 * Builds two kinds of requests to a server. eventTracking sends a form-encoded POST on its own
 * thread, carrying user fields and an optional cookie read from SharedPreferencesUtils; it only
 * logs the status and swallows every exception. httpPostRequestB2G does not send anything: it
 * prepares xUtils RequestParams for an XML POST, adds each header only when it is not blank, and
 * lets b2gUrl choose the origin from the host argument or from the WXXTFWDZ page address.
 */
package cn.fenritor.vip.ui.sykjfkynew.tokenValidate;

import android.net.Uri;

import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

import org.apache.commons.lang.StringUtils;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 与公司服务器的请求：事件埋点、B2G 接口请求参数
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /**
     * 事件埋点（子线程上报到 NAMESPACE/eventTracking）：1 返回员工编号，2 导航切到后台，3 导航回到前台
     */
    public static void eventTracking(final String type) {
        final String namespace = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
        // With no namespace there is nowhere to report, so the event is dropped without logging.
        if (StringUtils.isBlank(namespace)) {
            return;
        }
        // The body is built on the calling thread, so the preference values are those at call
        // time; time is epoch milliseconds.
        final String body = "type=" + encode(type)
                + "&EMPNO=" + encode(SharedPreferencesUtils.get(PropertiesUtil.EMPNO))
                + "&EMPNAME=" + encode(SharedPreferencesUtils.get(PropertiesUtil.EMPNAME))
                + "&COMPID=" + encode(SharedPreferencesUtils.get(PropertiesUtil.COMPID))
                + "&platform=" + encode(SharedPreferencesUtils.get(PropertiesUtil.ReleasePlatform))
                + "&time=" + System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(namespace + "/eventTracking").openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    String cookie = SharedPreferencesUtils.get(PropertiesUtil.COOKIE);
                    if (StringUtils.isNotBlank(cookie)) {
                        conn.setRequestProperty("Cookie", cookie);
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // Reading the response code waits for the server's reply; the status is only
                    // logged and never checked.
                    LogUtils.d(TAG, "eventTracking " + type + ": " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtils.e(TAG, "eventTracking 失败: " + e);
                }
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string, so a missing preference still yields a pair
            // such as EMPNO= in the body.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * B2G 接口请求：XML 报文 POST 到页面给出的服务器（host），带会话请求头和 cookie
     */
    public static RequestParams httpPostRequestB2G(String xml, String method, String fcsessckid, String fcversion,
                                                   String gray, String host, String zgs, String cookie) {
        RequestParams params = new RequestParams(b2gUrl(host));
        params.setMethod(HttpMethod.POST);
        params.addQueryStringParameter("method", method);
        // xUtils cookie handling is switched off, so the only cookie sent is the one passed in and
        // set as a header below.
        params.setUseCookie(false);
        setHeader(params, "Fcsessckid", fcsessckid);
        setHeader(params, "fcversion", fcversion);
        setHeader(params, "gray", gray);
        setHeader(params, "zgs", zgs);
        setHeader(params, "Cookie", cookie);
        params.setBodyContent(xml);
        params.setBodyContentType("text/xml; charset=UTF-8");
        return params;
    }

    private static void setHeader(RequestParams params, String name, String value) {
        if (StringUtils.isNotBlank(value)) {
            params.setHeader(name, value);
        }
    }

    /**
     * host 可为完整地址或“主机[:端口]”，后者沿用页面地址（WXXTFWDZ）的协议；host 为空时用页面地址所在服务器
     */
    private static String b2gUrl(String host) {
        // A bare host keeps the page's scheme, while a full address keeps only its own scheme and
        // authority, dropping any path or query; in both cases /fcapp/b2g is appended.
        Uri page = Uri.parse(SharedPreferencesUtils.get(PropertiesUtil.WXXTFWDZ));
        // A stored page address without a scheme falls back to https.
        String scheme = StringUtils.isBlank(page.getScheme()) ? "https" : page.getScheme();
        String origin;
        if (StringUtils.isBlank(host)) {
            origin = scheme + "://" + page.getEncodedAuthority();
        } else if (host.startsWith("http://") || host.startsWith("https://")) {
            Uri uri = Uri.parse(host);
            origin = uri.getScheme() + "://" + uri.getEncodedAuthority();
        } else {
            // The trimmed host is used as it stands, so it may carry a port.
            origin = scheme + "://" + host.trim();
        }
        return origin + "/fcapp/b2g";
    }
}
