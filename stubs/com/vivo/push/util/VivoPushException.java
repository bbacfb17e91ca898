package com.vivo.push.util;

/**
 * Stand-in for vivo push: thrown by PushClient.initialize.
 */
public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
