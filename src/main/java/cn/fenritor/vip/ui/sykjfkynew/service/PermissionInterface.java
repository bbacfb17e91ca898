/*
 * Declares what a permission request needs from its caller (permissions, explanation, request
 * code) and how it reports back: success with info and a Cordova callback, or failure.
 */
package cn.fenritor.vip.ui.sykjfkynew.service;

import org.apache.cordova.CallbackContext;

/**
 * 权限申请的调用方：提供要申请的权限、说明和请求码，并接收申请结果
 */
public interface PermissionInterface {
    String getPermissionsExplain();

    String[] getPermissions();

    void requestPermissionsSuccess(String info, CallbackContext context);

    void requestPermissionsFail();

    int getPermissionsRequestCode();
}
