/*
 * Gives the package name through a lazily created singleton.
 */
package cn.fenritor.vip.ui.sykjfkynew.libary;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;

/**
 * 应用信息（包名），取自 MainActivity 启动时写入的 CacheData
 */
public class AppInfoUtils {
    private static AppInfoUtils appInfo;

    public static synchronized AppInfoUtils getAppInfo() {
        if (appInfo == null) {
            appInfo = new AppInfoUtils();
        }
        return appInfo;
    }

    /**
     * Prefers the live context. If none has been stored, it falls back to the cached string, which
     * may still be null.
     */
    public String getPackageName() {
        if (CacheData.context != null) {
            return CacheData.context.getPackageName();
        }
        return CacheData.getInstance().packageName;
    }
}
