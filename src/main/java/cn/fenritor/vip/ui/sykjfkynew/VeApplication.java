/*
 * Tracks whether any activity of the app is visible and prepares shared services when the process
 * starts. onCreate loads stored preferences through SharedPreferencesUtils, initialises xUtils,
 * and then registers lifecycle callbacks. Those callbacks change one static counter, which
 * isAppBackground reads.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

import org.xutils.x;

/**
 * 应用入口：载入配置、初始化 xUtils，并记录应用是否处于后台
 */
public class VeApplication extends Application {
    /**
     * Counts started but not yet stopped activities. For example, A starts (1), B starts (2), A
     * stops (1), B stops (0), and only then is the app seen as in the background.
     */
    private static int startedActivities = 0;

    public static boolean isAppBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 新进程尚无已启动的页面
        startedActivities = 0;
        SharedPreferencesUtils.init(this);
        x.Ext.init(this);
        // Only started and stopped are counted. When one activity opens another, the new one
        // starts before the old one stops, so the count stays above zero.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
