package com.iflytek.cloud.util;

import android.content.Context;

/**
 * Stand-in for the older iFlytek speech SDK: builds a resource path string "fo|<path>|<type>".
 */
public class ResourceUtil {
    public enum RESOURCE_TYPE {
        assets, path
    }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return "fo|" + path + "|" + type.name();
    }
}
