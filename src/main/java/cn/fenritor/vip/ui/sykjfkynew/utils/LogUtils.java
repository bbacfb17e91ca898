/*
 * Wraps android.util.Log with a default tag, logging null tags or messages as the text null. Also
 * keeps navigation track files in a navigation folder under the app's private files directory.
 * Writing appends one line per call and reading returns the non-empty lines. getAllFileData and
 * deleteAllFile act on each file that navigationFiles finds for one id, in sorted name order. The
 * single-file methods are synchronized on the class, so appends, reads and deletes made through it
 * do not overlap.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志输出，以及导航轨迹记录文件（data_<导航id>_<时间>.txt，每行一个坐标点）的读写
 */
public class LogUtils {
    private static final String TAG = "fenritor";
    /** 导航记录文件所在目录名 */
    private static final String NAVIGATION_DIR = "navigation";

    public static void d(String msg) {
        // String.valueOf makes a null message appear as null instead of reaching Log as null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    private static File navigationDir(Context context) {
        File dir = new File(context.getFilesDir(), NAVIGATION_DIR);
        dir.mkdirs();
        return dir;
    }

    /**
     * 只取名字部分，文件总在记录目录内
     */
    private static File navigationFile(Context context, String fileName) {
        // Only the last path segment is kept, so ../x/data_1_2.txt becomes data_1_2.txt in the
        // folder, and a null name becomes a file called null.
        return new File(navigationDir(context), new File(String.valueOf(fileName)).getName());
    }

    /**
     * 在记录文件末尾追加一行
     */
    public static synchronized void logNavigationToFile(Context context, String fileName, String line) {
        // Reopened in append mode and closed for every line, so each call stands alone and a
        // failure loses only that line.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(navigationFile(context, fileName), true), StandardCharsets.UTF_8)) {
            writer.write(line);
            writer.write("\n");
        } catch (Exception ex) {
            e(TAG, "导航记录写入失败: " + ex);
        }
    }

    /**
     * 读取记录文件的每一行（非空行），文件不存在时返回空列表
     */
    public static synchronized List<String> readTextFileTwo(Context context, String fileName) {
        List<String> lines = new ArrayList<>();
        File file = navigationFile(context, fileName);
        // A missing file, or a directory with that name, gives an empty list.
        if (!file.isFile()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only zero-length lines are skipped; a line of spaces is kept.
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (Exception ex) {
            // A read error keeps the lines gathered up to that point.
            e(TAG, "导航记录读取失败: " + ex);
        }
        return lines;
    }

    /**
     * 某次导航全部记录文件的行，按文件名（即时间）先后排列
     */
    public static String[] getAllFileData(Context context, String navigationId) {
        List<String> lines = new ArrayList<>();
        for (File file : navigationFiles(context, navigationId)) {
            lines.addAll(readTextFileTwo(context, file.getName()));
        }
        return lines.toArray(new String[0]);
    }

    public static synchronized void deleteFile(Context context, String fileName) {
        File file = navigationFile(context, fileName);
        // A missing file is not an error; only a failed delete is logged.
        if (file.isFile() && !file.delete()) {
            e(TAG, "导航记录删除失败: " + file.getName());
        }
    }

    public static void deleteAllFile(Context context, String navigationId) {
        for (File file : navigationFiles(context, navigationId)) {
            deleteFile(context, file.getName());
        }
    }

    private static List<File> navigationFiles(Context context, String navigationId) {
        // The underscore after the id keeps neighbours apart: id 7 matches data_7_x.txt but not
        // data_70_x.txt.
        final String prefix = "data_" + navigationId + "_";
        // listFiles returns null on an I/O error, which here yields an empty list.
        File[] files = navigationDir(context).listFiles();
        List<File> result = new ArrayList<>();
        if (files != null) {
            // Sorting compares names character by character, so the order matches time order only
            // when the time part has a fixed width.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix) && file.getName().endsWith(".txt")) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}
