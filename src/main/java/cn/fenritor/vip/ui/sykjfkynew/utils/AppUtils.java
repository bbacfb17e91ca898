/*
 * Picks a vendor push channel by matching the device manufacturer or brand, ignoring case, against
 * fixed names, and tells whether the current process is the app's main process. Each PushOpen
 * method is a thin wrapper over isMaker. shouldInit reads the shared context from CacheData.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;

import java.util.List;

/**
 * 按手机厂商选择推送通道；判断是否主进程
 */
public class AppUtils {

    private static boolean isMaker(String... names) {
        for (String name : names) {
            // A match on either field is enough, so a sub-brand is caught by its brand even when
            // the manufacturer differs.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean huaweiPushOpen() {
        return isMaker("huawei");
    }

    public static boolean xiaomiPushOpen() {
        return isMaker("xiaomi", "redmi");
    }

    public static boolean oppoPushOpen() {
        return isMaker("oppo");
    }

    public static boolean vivoPushOpen() {
        return isMaker("vivo");
    }

    public static boolean honorPushOpen() {
        return isMaker("honor");
    }

    /**
     * 当前进程是否为应用主进程（进程名等于包名），推送只在主进程注册
     */
    public static boolean shouldInit() {
        // CacheData.context has to be set before this runs.
        Context context = CacheData.context;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // A null process list is treated as not being the main process.
        if (processInfos == null) {
            return false;
        }
        String mainProcessName = context.getApplicationInfo().processName;
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process name comes from the application info, which is the package name
            // unless a manifest process attribute changes it.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
