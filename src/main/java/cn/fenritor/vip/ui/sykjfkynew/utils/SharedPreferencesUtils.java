/*
 * Static front end over one private SharedPreferences file. init must run before any other method:
 * it opens the file and seeds it from the assets properties through PropertiesUtil, and every
 * other method uses the preferences field it sets. Integers and longs are stored with their own
 * types and other plain values as strings. Serializable objects are Java-serialized and kept as
 * Base64 strings under their key.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用配置与本地数据的读写
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "app_settings";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        PropertiesUtil.load(context, preferences);
    }

    /**
     * 取值，未保存过时返回空字符串
     */
    public static String get(String key) {
        // Going through getAll lets any stored type be read as text; e.g. an int 5 saved by put
        // comes back as "5", where getString would throw ClassCastException.
        Object value = preferences.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Everything other than Integer and Long, including booleans and doubles, is stored as
            // its string form; a null value removes the key, so a later get returns "".
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void set(String key, String value) {
        put(key, value);
    }

    /**
     * 读取以序列化方式保存的对象，未保存过或无法读取时返回默认值
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key, T defaultValue) {
        String data = preferences.getString(key, null);
        if (data == null) {
            return defaultValue;
        }
        // The cast is unchecked, so the stored type must match what the caller expects for T;
        // Base64 or deserialization failures fall back to the default.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            return (T) in.readObject();
        } catch (Exception e) {
            LogUtils.e("SharedPreferencesUtils", "读取对象失败: " + e);
            return defaultValue;
        }
    }

    public static void putObject(String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The object and everything it references must be Serializable; otherwise the write
            // throws, the failure is logged and nothing is stored.
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e("SharedPreferencesUtils", "保存对象失败: " + e);
            return;
        }
        put(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }
}
