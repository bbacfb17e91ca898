/*
 * Holds the setting key names used across the app and seeds SharedPreferences from a properties
 * file in assets. load reads the file as UTF-8 and then writes only the keys the preferences do
 * not yet contain. Values saved at runtime therefore survive restarts, and the file acts purely as
 * a set of defaults. A read failure is logged and leaves the preferences untouched. The constants
 * are the key names that other classes pass to the preferences helper.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 配置项的键名；各公司的配置值放在 assets/app.properties，应用启动时载入 SharedPreferences
 */
public class PropertiesUtil {
    public static final String SETTINGS_FILE = "app.properties";

    public static final String COMPID = "COMPID";
    public static final String NAMESPACE = "NAMESPACE";
    public static final String WXXTFWDZ = "WXXTFWDZ";
    public static final String COOKIE = "COOKIE";
    public static final String EMPNAME = "EMPNAME";
    public static final String EMPNO = "EMPNO";
    public static final String SFYYSD = "SFYYSD";
    public static final String INITFLAG = "INITFLAG";
    public static final String WXWORKAPPID = "WXWORKAPPID";
    public static final String WXWORKAGENTID = "WXWORKAGENTID";
    public static final String WXWORKSCHEMA = "WXWORKSCHEMA";
    public static final String WXWORKAPPIDSUFFIX = "WXWORKAPPIDSUFFIX";
    public static final String FEISHUAPPIDSUFFIX = "FEISHUAPPIDSUFFIX";
    public static final String WXAPPIDSUFFIX = "WXAPPIDSUFFIX";
    public static final String FEISHUAPPID = "FEISHUAPPID";
    public static final String DINGDINGAPPKEY = "DINGDINGAPPKEY";
    public static final String DINGDINGAPPID = "DINGDINGAPPID";
    public static final String QQAPPID = "QQAPPID";
    public static final String PHONENUMBERAPPID = "PHONENUMBERAPPID";
    public static final String PHONENUMBERAPPKEY = "PHONENUMBERAPPKEY";
    public static final String XMAPPID = "XMAPPID";
    public static final String XMAPPTOKEN = "XMAPPTOKEN";
    public static final String OPPOAPPKEY = "OPPOAPPKEY";
    public static final String OPPOAPPSECRET = "OPPOAPPSECRET";
    public static final String BAIDU_MAP_KEY = "BAIDU_MAP_KEY";
    public static final String GAODE_MAP_KEY = "GAODE_MAP_KEY";
    public static final String ReleasePlatform = "ReleasePlatform";
    public static final String PUSHKEY = "PUSHKEY";
    public static final String JPUSH_RID = "JPUSH_RID";
    public static final String JPUSH_DATA = "JPUSH_DATA";
    public static final String READ_WRITE_MARK = "READ_WRITE_MARK";

    /**
     * 把配置文件中尚未保存过的键写入 SharedPreferences，页面改过的值保持不变
     */
    public static void load(Context context, SharedPreferences preferences) {
        // Reading through an explicit UTF-8 reader avoids the ISO-8859-1 default of
        // Properties.load(InputStream), so non-Latin values come through intact.
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.e("PropertiesUtil", "读取配置失败: " + e);
            // Returning here means nothing from the file is applied, not even part of it.
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : properties.stringPropertyNames()) {
            // contains looks at the key whatever its stored type, so a key already saved as an int
            // or long is also left alone; e.g. a COMPID set at runtime keeps its value even if the
            // file lists another one.
            if (!preferences.contains(key)) {
                // Properties keeps trailing spaces on a value line, hence the trim; file values
                // are always stored as strings.
                editor.putString(key, properties.getProperty(key).trim());
            }
        }
        // apply writes to disk asynchronously, but reads through the same preferences object see
        // the new values as soon as it returns.
        editor.apply();
    }
}
