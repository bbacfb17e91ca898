package com.tencent.wework.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

/**
 * Stand-in for the WeCom SDK. Messages are handed to the WeCom app as an ACTION_SEND Intent carrying
 * their fields (and the registered scheme). Sign-in is not rebuilt: a WWAuthMessage.Req, once handed to
 * WeCom, is answered to its handler, on the main thread, as the user cancelling (errCode ERR_CANCEL).
 */
public class WWAPIFactory {
    public static final String WEWORK_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(final Context context) {
        return new IWWAPI() {
            private String schema;

            @Override
            public boolean registerApp(String schema) {
                this.schema = schema;
                return schema != null && !schema.isEmpty();
            }

            @Override
            public boolean sendMessage(BaseMessage msg) {
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEWORK_PACKAGE).putExtra("schema", schema);
                msg.fillIntent(intent);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // 企业微信未安装
                    return false;
                }
            }

            @Override
            public boolean sendMessage(BaseMessage msg, final IWWAPIEventHandler handler) {
                boolean sent = sendMessage(msg);
                if (!sent || !(msg instanceof WWAuthMessage.Req)) {
                    return sent;
                }
                final WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = WWAuthMessage.ERR_CANCEL;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.handleResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
