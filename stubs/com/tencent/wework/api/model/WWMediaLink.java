package com.tencent.wework.api.model;

import android.content.Intent;

/**
 * Stand-in for the WeCom SDK: a web page link to share.
 */
public class WWMediaLink extends BaseMessage {
    public String title;
    public String description;
    public String webpageUrl;
    public String thumbUrl;

    @Override
    public void fillIntent(Intent intent) {
        super.fillIntent(intent);
        intent.setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, webpageUrl)
                .putExtra("description", description)
                .putExtra("thumbUrl", thumbUrl);
    }
}
