package cn.jpush.android.helper;

import android.util.Log;

/**
 * Stand-in for the JPush SDK's logger: writes to the Android log.
 */
public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
