/*
 * Collects static helpers used around the app: encoding bitmaps, writing Base64 data to files,
 * loading and downloading over HTTP with the saved session cookie, saving pictures, opening an
 * app-store page, unpacking voice-wakeup assets and checking the install's signing certificate.
 * The network helpers share openConnection, which sets the timeouts and adds the cookie read
 * through SharedPreferencesUtils, so SharedPreferencesUtils.init must already have run.
 * downloadFile and saveBitmap do their I/O on the calling thread and post their result to the main
 * looper, so UI work in the callbacks is allowed. Paths built from caller-supplied file names are
 * canonicalised and checked to stay inside the target directory.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import cn.fenritor.vip.ui.sykjfkynew.MainActivity;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles.DownSuccessImpl;

import org.apache.commons.lang.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具：图片、文件下载与保存、应用市场、签名校验等
 */
public class Util {
    private static final String TAG = "Util";
    /** 下载文件时带上的会话 cookie 的保存键（与 TravelLogic.COOKIE_KEY 相同） */
    private static final String COOKIE_KEY = "COOKIE_KEY";
    /** 正式发布证书的 SHA-1 指纹；正式签名密钥不在本仓库中，其它签名的安装包均校验不通过 */
    private static final String OFFICIAL_SIGN_SHA1 = "E945794E21B059E7B88E97B3FBA155C9A76DBC40";
    /**
     * Milliseconds, used for both connect and read timeouts, so a stalled server fails a phase
     * after about 15 s.
     */
    private static final int TIMEOUT = 15000;

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the array can be far larger than a
        // JPEG of the same image.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress because a recycled bitmap's pixels can no longer be read;
        // callers passing true must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 把 base64（可带 data:...;base64, 前缀）写成 dir 下的文件
     */
    public static boolean base64ToFile(Context context, String base64, String fileName, String dir) {
        if (StringUtils.isBlank(base64)) {
            return false;
        }
        // Only a "data:" URL with a comma after position 0 is stripped, e.g.
        // "data:image/png;base64,AAAA" becomes "AAAA"; a bare Base64 string is decoded as is.
        int comma = base64.indexOf(",");
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        File folder = new File(dir);
        // The mkdirs result is ignored; if the folder cannot be created, opening the file throws
        // and the method returns false.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // Invalid Base64 throws IllegalArgumentException before any bytes are written, and the
            // catch turns it into false.
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "base64写文件失败: " + e);
            return false;
        }
    }

    /**
     * 应用可写的外部目录，不可用时用内部目录
     */
    public static String getSDPath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback under the internal files directory.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 读取网络图片（带会话 cookie）或本地图片，失败返回 null
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        try {
            // Only http and https go to the network; any other string is treated as a local path.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = openConnection(url);
                try (InputStream in = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
        } catch (Exception e) {
            LogUtils.e(TAG, "读取图片失败: " + e);
            return null;
        }
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // get returns "" when no cookie was saved, so trim never sees null and no Cookie header is
        // sent.
        String cookie = SharedPreferencesUtils.get(COOKIE_KEY).trim();
        if (StringUtils.isNotBlank(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
        return conn;
    }

    /**
     * 下载文件到 dir/fileName（在调用线程下载），结果在主线程回调；文件名跳出 dir 时不下载并回调失败
     */
    public static void downloadFile(String dir, String fileName, String url, final DownSuccessImpl downSuccess) {
        boolean success = false;
        File file = null;
        try {
            File folder = new File(dir);
            file = new File(folder, fileName);
            // Comparing canonical paths with a trailing separator rejects "..", absolute names and
            // the folder itself; e.g. dir /a with name "../b" resolves to /b, and a sibling such
            // as /ab fails too, since neither starts with "/a/".
            if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                LogUtils.e(TAG, "文件名不在下载目录内: " + fileName);
                // Clearing file stops the cleanup below from deleting a path outside dir.
                file = null;
            } else {
                folder.mkdirs();
                HttpURLConnection conn = openConnection(url);
                try {
                    int code = conn.getResponseCode();
                    // Any non-2xx status, including a redirect that was not followed, counts as
                    // failure and nothing is written.
                    if (code >= 200 && code < 300) {
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            copy(in, out);
                        }
                        success = true;
                    } else {
                        LogUtils.e(TAG, "下载失败 " + code + ": " + url);
                    }
                } finally {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "下载失败: " + e);
        }
        // A failed or partial download is deleted, so a truncated file is not left under fileName.
        if (!success && file != null) {
            file.delete();
        }
        final boolean result = success;
        // The result is posted once to the main thread whichever branch ran, because every
        // exception above is caught first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downSuccess.isDownLoadSuccess(result);
            }
        });
    }

    /**
     * Copies in 8 KB chunks until end of stream; neither stream is closed here, the caller's
     * try-with-resources does that.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * GET 请求（在调用线程），判断地址是否可访问
     */
    public static void requestGet(String url, Map<String, String> params, MainActivity.RequestCallBack callBack) {
        boolean success = false;
        try {
            StringBuilder sb = new StringBuilder(url);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? "?" : "&");
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            URLConnection conn = new URL(sb.toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                // Any 2xx or 3xx status counts as reachable; the body is never read.
                success = code >= 200 && code < 400;
                ((HttpURLConnection) conn).disconnect();
            } else {
                // A non-HTTP URL such as file: counts as reachable once its stream can be opened.
                conn.getInputStream().close();
                success = true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "请求失败: " + e);
        }
        // Unlike downloadFile, the callback runs on the calling thread, and a null params map or
        // bad URL ends up here as false.
        callBack.execut(success);
    }

    /**
     * 保存图片到相册目录：FENRITOR_<name>_<时间>.jpg，成功提示并通知媒体库，失败提示保存失败
     */
    public static void saveBitmap(final Context context, Bitmap bitmap, String name) {
        // A blank name is left out, so "card" gives FENRITOR_card_<yyyyMMdd_HHmmss>.jpg and a
        // blank name gives FENRITOR_<yyyyMMdd_HHmmss>.jpg.
        String picName = StringUtils.isBlank(name) ? "" : name + "_";
        // Locale.ENGLISH keeps the timestamp in ASCII digits whatever the device locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File file = new File(dir, "FENRITOR_" + picName + timeStamp + ".jpg");
        boolean saved = false;
        try {
            // The canonical check stops a name containing separators or ".." from placing the file
            // outside dir; a null bitmap also ends as failure.
            if (bitmap != null && file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Success is taken from compress's return value, not just from the absence of
                    // an exception.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "保存图片失败: " + e);
        }
        final boolean success = saved;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                    // The scan broadcast lets the media library and gallery pick up the new file.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } else {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 打开应用市场的应用详情；指定的市场不存在时交给系统选择
     */
    public static void toMarket(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // NEW_TASK is needed because context may be a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (StringUtils.isNotBlank(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Retries once without a package, so any installed market can take the link; that
            // retry passes null, so a second failure shows the toast and recursion stops at depth
            // two.
            if (StringUtils.isNotBlank(marketPkg)) {
                toMarket(context, appPkg, null);
            } else {
                Toast.makeText(context, "未找到应用市场", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 准备语音唤醒的工作目录（复制 assets/ivw 下的资源），并记入 CacheData.aiPath
     */
    public static void createdAIFile(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File workDir = new File(base, "iflytek");
        File ivwDir = new File(workDir, "ivw");
        File logDir = new File(workDir, "aikit");
        ivwDir.mkdirs();
        logDir.mkdirs();
        // mkdirs returns false when the folder already exists, so isDirectory is checked instead
        // to tell a real failure apart.
        if (!ivwDir.isDirectory() || !logDir.isDirectory()) {
            LogUtils.e(TAG, "唤醒工作目录创建失败: " + workDir);
            return;
        }
        try {
            copyAssets(context.getAssets(), "ivw", ivwDir);
        } catch (IOException e) {
            LogUtils.e(TAG, "唤醒资源复制失败: " + e);
            return;
        }
        // aiPath is updated only after both folders exist and every asset was copied.
        CacheData.getInstance().aiPath = workDir.getAbsolutePath();
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        // list returns null or an empty array when there is nothing to copy, and the loop simply
        // does nothing.
        String[] names = assets.list(path);
        if (names == null) {
            return;
        }
        for (String name : names) {
            String child = path + "/" + name;
            String[] sub = assets.list(child);
            // A non-empty listing marks a directory and recurses into it; an empty listing is
            // taken to be a file and copied, overwriting any earlier copy.
            if (sub != null && sub.length > 0) {
                File dir = new File(target, name);
                dir.mkdirs();
                copyAssets(assets, child, dir);
            } else {
                try (InputStream in = assets.open(child); OutputStream out = new FileOutputStream(new File(target, name))) {
                    copy(in, out);
                }
            }
        }
    }

    /**
     * 已安装应用是否为正式签名：签名证书的 SHA-1 与正式证书指纹一致才通过
     */
    @SuppressWarnings("deprecation")
    public static boolean checkSign() {
        // Needs CacheData.context to be set beforehand; without it the check reports false.
        Context context = CacheData.context;
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From API 28 the signing info is used, since GET_SIGNATURES is deprecated there;
            // older versions read the signatures field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            for (Signature signature : signatures) {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // Uppercase hex with two digits per byte and no separators, the same format as
                    // OFFICIAL_SIGN_SHA1.
                    hex.append(String.format("%02X", b));
                }
                // Every signer must match, so an APK with several signers passes only if each
                // certificate has this fingerprint.
                if (!OFFICIAL_SIGN_SHA1.equals(hex.toString())) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "签名校验失败: " + e);
            return false;
        }
    }
}
