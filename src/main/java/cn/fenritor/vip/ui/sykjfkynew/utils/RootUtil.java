/*
 * Reports the device as rooted when the build is tagged with test keys or when any of a fixed list
 * of su and superuser paths exists; the first match returns true.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.os.Build;

import java.io.File;

/**
 * 检测设备是否已 ROOT
 */
public class RootUtil {
    /**
     * Each path is only checked for existence, not for whether it can be executed.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"
    };

    public static boolean isDeviceRooted() {
        // 测试签名的系统
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // 常见位置存在 su
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
