package com.baidu.location;

/**
 * Stand-in for Baidu location: only the privacy-agreement switch the app sets.
 */
public class LocationClient {
    private static boolean agreePrivacy = false;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
