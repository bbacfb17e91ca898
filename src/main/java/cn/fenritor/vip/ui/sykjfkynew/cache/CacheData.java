/*
 * Holds process-wide state that separate screens and plugin callbacks hand to each other through
 * one lazily created instance. Two static fields, context and vipMember, live outside that
 * instance.
 */
package cn.fenritor.vip.ui.sykjfkynew.cache;

import android.content.Context;

import cn.fenritor.vip.ui.sykjfkynew.entity.LoginResponse;
import cn.fenritor.vip.ui.sykjfkynew.utils.NaviDataListener;
import cordova.vetech.plugin.commontools.commonTools;

import org.apache.cordova.CallbackContext;

/**
 * 全局缓存：页面回调、当前操作类型及各功能间传递的数据
 */
public class CacheData {
    private static CacheData instance;
    public static Context context;
    public static LoginResponse vipMember;

    public String packageName;
    public boolean h5IsAlready;
    public CallbackContext callbackContext;
    public String fileOptType;
    public commonTools.IonicBroadcastListener ionicBroadcastListener;
    public NaviDataListener listener;
    public String navigationId;
    public boolean isNewAi;
    public String aiPath;
    public String data;
    public String payType;
    public String doosanUrl;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized CacheData getInstance() {
        if (instance == null) {
            instance = new CacheData();
        }
        return instance;
    }
}
