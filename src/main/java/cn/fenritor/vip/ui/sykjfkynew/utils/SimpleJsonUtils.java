/*
 * Builds a flat JSON object from an object's instance fields by reflection, walking from the
 * runtime class up through each superclass until Object. Static and synthetic fields are skipped
 * and null fields are left out. A null input yields "{}".
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把对象的字段（含父类字段）转成 JSON 字符串；空字段不输出
 */
public class SimpleJsonUtils {

    public static String toJson(Object obj) {
        JSONObject json = new JSONObject();
        if (obj == null) {
            return json.toString();
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Subclasses are visited first, so the has check keeps the subclass's value when a
                // superclass declares a field with the same name.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || json.has(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value == null) {
                        continue;
                    }
                    if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                        json.put(field.getName(), value);
                    } else {
                        // Nested objects, collections and other types are written as their
                        // toString text, not as nested JSON.
                        json.put(field.getName(), String.valueOf(value));
                    }
                } catch (Exception e) {
                    // A field that cannot be read is logged and skipped; the remaining fields are
                    // still written.
                    LogUtils.e("SimpleJsonUtils", field.getName() + ": " + e);
                }
            }
        }
        return json.toString();
    }
}
