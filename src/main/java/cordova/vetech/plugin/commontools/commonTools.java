/*
 * Cordova plugin that handles no action itself: every action name, with its argument array and
 * callback context, goes to the listener currently stored in CacheData.
 */
package cordova.vetech.plugin.commontools;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 页面调用原生功能的桥：cordova.exec(ok, fail, "commonTools", action, [type, json])
 */
public class commonTools extends CordovaPlugin {

    public interface IonicBroadcastListener {
        void callback(String jiekou, JSONArray params, CallbackContext callbackContext);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        IonicBroadcastListener listener = CacheData.getInstance().ionicBroadcastListener;
        // Returning false makes Cordova treat the action as unknown, so the page's fail callback
        // runs whenever no listener has been registered yet.
        if (listener == null) {
            return false;
        }
        // Returning true hands the reply over to the listener, which must answer through
        // callbackContext.
        listener.callback(action, args, callbackContext);
        return true;
    }
}
