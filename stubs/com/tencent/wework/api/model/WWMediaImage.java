package com.tencent.wework.api.model;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the WeCom SDK: a picture to share, as a file (content URI) or a bitmap.
 */
public class WWMediaImage extends BaseMessage {
    public String fileName;
    public String filePath;
    private final Bitmap bitmap;

    public WWMediaImage() {
        this(null);
    }

    public WWMediaImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void fillIntent(Intent intent) {
        super.fillIntent(intent);
        intent.setType("image/*").putExtra("fileName", fileName);
        if (!TextUtils.isEmpty(filePath)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath)).putExtra("filePath", filePath);
        }
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            intent.putExtra("imageData", out.toByteArray());
        }
    }
}
