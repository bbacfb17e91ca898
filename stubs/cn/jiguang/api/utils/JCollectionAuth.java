package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for the Jiguang SDK's privacy switch: JPushInterface.init registers only while it is on.
 */
public class JCollectionAuth {
    private static boolean auth = false;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }

    public static boolean isAuth() {
        return auth;
    }
}
