/*
 * Checks the server's appVersion endpoint for a newer build, asks the user, then downloads and
 * installs the package. updateApk runs off the main thread and posts its decision to the UI
 * thread. The confirm button either starts the download or first requests storage permission,
 * leaving a ContuneCallBack in contunecallback for the activity's permission result. startDownload
 * shows a progress dialog and stores a restart hook in downRequestCallBack; download streams to
 * app_update.apk on a worker thread and can resume with a Range header after an IOException.
 * finish clears the shared static fields and launches the installer, and while the volatile
 * downloading flag is set, download returns at once.
 */
package cn.fenritor.vip.ui.sykjfkynew.updateapk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 应用更新：向服务器查询最新版本，有新版本时询问用户，下载安装包（断网后可续传）并调起安装
 */
public class UpdateApkLogic {
    private static final String TAG = "UpdateApkLogic";
    /**
     * Connect and read timeout in milliseconds, used for every connection in this class.
     */
    private static final int TIMEOUT = 15000;
    /** 存储权限申请码，结果由 MainActivity.onRequestPermissionsResult 交给 contunecallback */
    public static final int STORAGE_REQUEST_CODE = 998;

    /** 应用下载目录 */
    public static String DB_PATH;
    /** 下载中的进度布局，下载结束后置空 */
    public static LinearLayout qjbutton1_layout;
    /** 网络恢复时继续下载，下载结束后置空 */
    public static DownRequestCallBack downRequestCallBack;
    /** 存储权限申请结果 */
    public static ContuneCallBack contunecallback;

    /**
     * Set by download before its worker starts and cleared by finish or after an IOException;
     * while it is set, further download calls do nothing.
     */
    private static volatile boolean downloading = false;

    public interface DownRequestCallBack {
        void reStart();
    }

    public interface ContuneCallBack {
        void execut(boolean granted);
    }

    /**
     * Prefers the app's external Downloads directory and falls back to a download folder in
     * internal storage when getExternalFilesDir returns null.
     */
    public static void checkDbPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        DB_PATH = dir.getAbsolutePath();
    }

    /**
     * 检查更新（在子线程调用）：服务器版本比已安装的新时弹框询问；isManual 为 true 时没有新版本也提示
     */
    public static void updateApk(final Activity activity, final boolean isManual) {
        String namespace = SharedPreferencesUtils.get(PropertiesUtil.NAMESPACE);
        if (StringUtils.isBlank(namespace)) {
            return;
        }
        // Any failure (network, JSON, package lookup, a null COMPID) is only logged, so a manual
        // check that fails shows neither a dialog nor a toast.
        try {
            String url = namespace + "/appVersion?platform=android&packageName=" + URLEncoder.encode(activity.getPackageName(), "UTF-8")
                    + "&compId=" + URLEncoder.encode(SharedPreferencesUtils.get(PropertiesUtil.COMPID), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            JSONObject json;
            // The whole reply is read into memory and parsed as one JSON object; missing keys give
            // empty strings or 0 through optString and optInt.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes, null);
                json = new JSONObject(bytes.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
            final String newName = json.optString("versionName");
            final String apkUrl = json.optString("apkUrl");
            final String content = json.optString("content");
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // An update needs a non-blank apkUrl and either a larger versionCode or a larger
            // versionName. For example, installed 1.2.9 against server 1.10.0 with equal codes
            // compares 10 to 2 at the second segment, so newer is true.
            final boolean newer = StringUtils.isNotBlank(apkUrl)
                    && (json.optInt("versionCode") > info.versionCode || compareVersion(newName, info.versionName) > 0);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check may end after the user has left the screen, and a finishing
                    // activity gets no dialog.
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (newer) {
                        showUpdateDialog(activity, newName, content, apkUrl);
                    } else if (isManual) {
                        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "检查更新失败: " + e);
        }
    }

    /**
     * 按“.”分段逐段比较数字版本号
     */
    private static int compareVersion(String a, String b) {
        // String.valueOf turns null into the text null, which parseInt below reads as 0; missing
        // trailing segments also count as 0, so 2.0 and 2 compare equal.
        String[] as = String.valueOf(a).split("\\.");
        String[] bs = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parseInt(as[i]) : 0;
            int y = i < bs.length ? parseInt(bs[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // Non-digits are stripped first, so 3-beta gives 3; an empty or overflowing result
            // falls back to 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Not cancelable, so the dialog closes only through one of its two buttons.
     */
    private static void showUpdateDialog(final Activity activity, String versionName, String content, final String apkUrl) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(StringUtils.isNotBlank(content) ? content : "是否立即更新？")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Android 10 以下先申请存储权限，结果经 MainActivity 回到 contunecallback
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Held in a static field because the permission answer reaches the
                            // activity later, not this listener; a grant starts the download, a
                            // refusal shows a toast.
                            contunecallback = new ContuneCallBack() {
                                @Override
                                public void execut(boolean granted) {
                                    if (granted) {
                                        startDownload(activity, apkUrl);
                                    } else {
                                        Toast.makeText(activity, "未获得存储权限，无法下载更新", Toast.LENGTH_LONG).show();
                                    }
                                }
                            };
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
                        } else {
                            startDownload(activity, apkUrl);
                        }
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 显示下载进度框并开始下载（主线程调用）
     */
    private static void startDownload(final Activity activity, final String apkUrl) {
        // Recomputes DB_PATH on each call, so the target folder exists even if checkDbPath was
        // never called before.
        checkDbPath(activity);
        final File apk = new File(DB_PATH, "app_update.apk");
        // Every new session starts from an empty file; a Range resume happens only through
        // reStart, which keeps the partial file of the current session.
        apk.delete();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 32, 48, 0);
        final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        final TextView progressText = new TextView(activity);
        progressText.setText("0%");
        layout.addView(progressBar);
        layout.addView(progressText);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("正在下载新版本")
                .setView(layout)
                .setCancelable(false)
                .show();
        // Exposed statically while a download is in progress; finish sets it back to null.
        qjbutton1_layout = layout;
        // reStart reuses the same file, dialog and views, so a resumed download continues in the
        // dialog already on screen.
        downRequestCallBack = new DownRequestCallBack() {
            @Override
            public void reStart() {
                download(activity, apkUrl, apk, dialog, progressBar, progressText);
            }
        };
        download(activity, apkUrl, apk, dialog, progressBar, progressText);
    }

    /**
     * 子线程下载；已有部分内容时用 Range 续传，服务器不支持续传时从头下载
     */
    private static void download(final Activity activity, final String apkUrl, final File apk, final AlertDialog dialog,
                                 final ProgressBar progressBar, final TextView progressText) {
        if (downloading) {
            return;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bytes kept from an interrupted attempt; for example, 3145728 bytes on disk
                    // produce the header bytes=3145728-.
                    long done = apk.exists() ? apk.length() : 0;
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (done > 0) {
                        conn.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    try {
                        int code = conn.getResponseCode();
                        // Only 200 and 206 go on; any other status, such as 416 for a range past
                        // the end, ends the session with a toast showing the code.
                        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                            finish(activity, dialog, null, "下载失败（" + code + "）");
                            return;
                        }
                        // A 200 reply to a ranged request carries the whole file, so the file is
                        // overwritten from the start and done is reset to 0.
                        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                        if (!append) {
                            done = 0;
                        }
                        // Total equals the bytes already saved plus the body length, for example 3
                        // MB plus 7 MB gives 10 MB; an unknown length gives -1, which keeps the
                        // bar at 0%.
                        final long total = conn.getContentLength() < 0 ? -1 : done + conn.getContentLength();
                        final long start = done;
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk, append)) {
                            copy(in, out, new Progress() {
                                int last = -1;

                                @Override
                                public void update(long read) {
                                    // The percentage includes the resumed prefix: a start of 3 MB
                                    // plus 2 MB read out of 10 MB gives 50. The UI is posted only
                                    // when the whole-number value changes.
                                    final int percent = total > 0 ? (int) ((start + read) * 100 / total) : 0;
                                    if (percent != last) {
                                        last = percent;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(percent);
                                                progressText.setText(percent + "%");
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } finally {
                        conn.disconnect();
                    }
                    finish(activity, dialog, apk, null);
                } catch (IOException e) {
                    // 网络中断：保留已下载部分，等网络恢复后由 downRequestCallBack.reStart() 续传
                    LogUtils.e(TAG, "更新包下载中断: " + e);
                    // Clearing the flag lets the next reStart pass the downloading check; the
                    // dialog stays open and downRequestCallBack is kept for that restart.
                    downloading = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText("网络异常，网络恢复后继续下载");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 下载结束：关闭进度框，成功则调起安装，失败则提示
     */
    private static void finish(final Activity activity, final AlertDialog dialog, final File apk, final String error) {
        // Runs on the worker thread: the static state is reset here, and only the dialog and
        // installer work is posted to the UI thread.
        downloading = false;
        // Once cleared, a later network recovery cannot restart a session that has already ended.
        downRequestCallBack = null;
        qjbutton1_layout = null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (apk != null) {
                    installApk(activity, apk);
                } else {
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * From Android 7 onward a file URI cannot be handed to another app, so a FileProvider URI with
     * the package name as authority is used and read access is granted. NEW_TASK lets the intent
     * start from any Context.
     */
    private static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName(), apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private interface Progress {
        void update(long read);
    }

    /**
     * Copies in 8 KB chunks until end of stream and reports the running byte total after each
     * chunk; it closes neither stream, which the callers' try-with-resources blocks handle.
     */
    private static void copy(InputStream in, OutputStream out, Progress progress) throws IOException {
        byte[] buffer = new byte[8192];
        long read = 0;
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            read += len;
            if (progress != null) {
                progress.update(read);
            }
        }
    }
}
