/*
 * Builds ACTION_VIEW intents for a local file path, with one public method per MIME type, each
 * passing a fixed type string to getFileIntent. The file is shared as a content URI from
 * FileProvider under the app's package name as authority. The manifest must therefore declare a
 * provider with that authority whose configured paths cover the file. The caller starts the
 * intent; nothing here checks that an app can handle the type.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 按文件类型生成查看意图：通过 FileProvider（authority 为包名）共享文件并授予读权限
 */
public class FileUtiles {

    private static Intent getFileIntent(Context context, String path, String type) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the path lies outside
        // the provider's configured roots, so callers must pass files from those folders.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK allows starting the intent from a non-activity context, and the read grant lets
        // the viewing app open the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        return intent;
    }

    public static Intent getImageFileIntent(Context context, String path) {
        return getFileIntent(context, path, "image/*");
    }

    public static Intent getWordFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/msword");
    }

    public static Intent getExcelFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/vnd.ms-excel");
    }

    public static Intent getTextFileIntent(Context context, String path) {
        return getFileIntent(context, path, "text/plain");
    }

    public static Intent getPPTFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/pdf");
    }

    public static Intent getOfdFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/ofd");
    }
}
