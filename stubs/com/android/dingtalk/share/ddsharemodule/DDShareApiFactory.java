/*
 * sendReq turns the request's message into an ACTION_SEND intent aimed at DingTalk and returns
 * false when there is no message or nothing handles the intent; only web-page and picture messages
 * add EXTRA_TEXT.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * Stand-in for the DingTalk share SDK: sendReq hands the message to the DingTalk app as an ACTION_SEND
 * Intent (subject = title, text = the page or picture URL, the message fields as extras).
 */
public class DDShareApiFactory {
    public static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    public static IDDShareApi createDDShareApi(final Context context, final String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean sendReq(SendMessageToDD.Req req) {
                DDMediaMessage msg = req.mMediaMessage;
                if (msg == null) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(DINGTALK_PACKAGE).setType("text/plain")
                        .putExtra("appId", appId)
                        .putExtra(Intent.EXTRA_SUBJECT, msg.mTitle)
                        .putExtra("content", msg.mContent)
                        .putExtra("thumbUrl", msg.mThumbUrl);
                if (msg.mMediaObject instanceof DDWebpageMessage) {
                    intent.putExtra(Intent.EXTRA_TEXT, ((DDWebpageMessage) msg.mMediaObject).mUrl);
                } else if (msg.mMediaObject instanceof DDImageMessage) {
                    intent.putExtra(Intent.EXTRA_TEXT, ((DDImageMessage) msg.mMediaObject).mImageUrl);
                    intent.putExtra("imageUrl", ((DDImageMessage) msg.mMediaObject).mImageUrl);
                }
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
