package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import cn.jiguang.api.utils.JCollectionAuth;

/**
 * Stand-in for the JPush SDK: init registers the app once (a random id kept in the app's own
 * preferences), alias and tags are recorded there too. No server is reached.
 */
public class JPushInterface {
    private static final String PREFS = "jpush_stub";
    /** 未注册时设置别名/标签的错误码 */
    public static final int ERROR_NOT_REGISTERED = 6001;

    public static void init(Context context) {
        // 未得到隐私授权时不注册
        if (!JCollectionAuth.isAuth()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getString("rid", null) == null) {
            sp.edit().putString("rid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** 注册ID，未注册时为 "" */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("rid", "");
    }

    /** alias 或 tags 为 null 时保留原值 */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int code = 0;
        if (sp.getString("rid", null) == null) {
            code = ERROR_NOT_REGISTERED;
        } else {
            SharedPreferences.Editor editor = sp.edit();
            if (alias != null) {
                editor.putString("alias", alias);
            }
            if (tags != null) {
                editor.putStringSet("tags", new HashSet<>(tags));
            }
            editor.apply();
        }
        if (callback != null) {
            callback.gotResult(code, alias, tags);
        }
    }
}
