/*
 * Opens the camera as soon as the activity is created and asks it to write a full-size photo into
 * a fixed cache file, shared through a FileProvider whose authority is the package name. When the
 * camera returns, onActivityResult loads that file through decodeFile, or else the thumbnail in
 * the result extras. It passes the bitmap to decode for ZXing recognition, then finishes with
 * RESULT_OK and the text under resultData, or with RESULT_CANCELED when capture was cancelled or
 * no code was found.
 */
package cn.fenritor.vip.ui.sykjfkynew.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页：调起相机拍下二维码/条码，用 ZXing 识别，结果以 resultData 返回
 */
public class CustomerScannerActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    /**
     * Upper limit for the longer side after downsampling; decodeFile keeps doubling the sample
     * size until the image fits.
     */
    private static final int MAX_SIDE = 1600;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is rebuilt the same way after recreation, so onActivityResult can still find a
        // photo written before the activity was restarted.
        photoFile = new File(getCacheDir(), "scanner_capture.jpg");
        // Launches the camera only on a fresh start; after a restore, the earlier capture request
        // is still pending and its result will arrive.
        if (savedInstanceState == null) {
            // Removes any earlier capture, so that photoFile.exists() later reflects only this
            // shot.
            photoFile.delete();
            Uri uri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write through the content URI it receives.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // 有输出文件时读文件，否则读相机返回的缩略图
            Bitmap bitmap = null;
            if (photoFile.exists()) {
                bitmap = decodeFile(photoFile.getAbsolutePath());
            } else if (data != null && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            String text = bitmap == null ? null : decode(bitmap);
            if (text != null) {
                Intent result = new Intent();
                result.putExtra("resultData", text);
                setResult(RESULT_OK, result);
                finish();
                return;
            }
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
        }
        // Reached both when the user cancels and when no code was recognised, so the caller sees
        // RESULT_CANCELED in either case.
        setResult(RESULT_CANCELED);
        finish();
    }

    private Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Integer division of the longer side by powers of two, for example 4000x3000: 4000 and
        // then 2000 exceed 1600, 1000 does not, so sample is 4 and the bitmap comes out near
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * ZXing 识别，未找到返回 null
     */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel in row-major order with stride width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing spend more time searching the image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
