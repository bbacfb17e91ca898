/*
 * Turns a Bitmap or an image file into Base64 text without line breaks, in JPEG format. The file
 * path variant shrinks the image in two stages before compressing.
 */
package cn.fenritor.vip.ui.sykjfkynew.libary.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片转 Base64（无换行）
 */
public class BitmapUtils {

    /**
     * Bitmap 按 JPEG 100 压缩后转 Base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 读取图片文件，长边缩到 maxSide 以内，按 quality 压缩为 JPEG 后转 Base64
     */
    public static String Bitmap2StrByBase64(String path, int quality, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // 先按 2 的幂采样，减少内存占用
        int sample = 1;
        // Doubles the sample while halving still keeps the long side at or above maxSide. With a
        // 4000px long side and maxSide 1000, 4000/2 and 4000/4 both pass, 4000/8=500 fails, so the
        // sample is 4.
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded becomes an IOException instead of a null being compressed.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // 再精确缩放到长边不超过 maxSide
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSide) {
            // Power-of-two sampling can still overshoot. For example, 3000x2000 with maxSide 1000
            // samples at 2 to 1500x1000, then scales by about 0.667 to 1000x667.
            float scale = (float) maxSide / side;
            // Math.max(1, …) keeps a very thin image from rounding to a zero-pixel side.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The bitmap is recycled once its bytes are in the stream, so it must not be used after
        // this call.
        bitmap.recycle();
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
