package com.android.dingtalk.openauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the DingTalk sign-in SDK. Sign-in is not rebuilt: authLogin hands the request to the
 * DingTalk app as an Intent (its extras are the request's fields); the code's answer comes back only if
 * DingTalk answers, so a user who does not sign in gets none.
 */
public class DDAuthApiFactory {
    public static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    public static IDDAuthApi createDDAuthApi(final Context context, final AuthLoginParam param) {
        return new IDDAuthApi() {
            @Override
            public AuthLoginParam getAuthLoginParam() {
                return param;
            }

            @Override
            public boolean authLogin() {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(DINGTALK_PACKAGE)
                        .putExtra("appId", param.appId)
                        .putExtra("redirectUri", param.redirectUri)
                        .putExtra("responseType", param.responseType)
                        .putExtra("scope", param.scope)
                        .putExtra("prompt", param.prompt)
                        .putExtra("callerPackage", context.getPackageName());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // 钉钉未安装
                    return false;
                }
            }
        };
    }
}
