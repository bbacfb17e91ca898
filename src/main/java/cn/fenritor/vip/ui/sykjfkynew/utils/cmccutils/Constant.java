/*
 * Both fields are static and not final, so they keep the values stored in preferences when the
 * class first initializes until other code assigns them.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils.cmccutils;

import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

/**
 * 本机号码一键登录的 appid/appkey：页面调用时保存在 PHONENUMBERAPPID/PHONENUMBERAPPKEY，
 * 本类首次被读取时从保存的配置载入
 */
public class Constant {
    public static String APP_ID = SharedPreferencesUtils.get(PropertiesUtil.PHONENUMBERAPPID);
    public static String APP_KEY = SharedPreferencesUtils.get(PropertiesUtil.PHONENUMBERAPPKEY);
}
