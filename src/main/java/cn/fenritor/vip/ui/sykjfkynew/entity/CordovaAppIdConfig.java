/*
 * Carries configuration values such as app id suffixes, map keys, platform, device type and
 * version. The class has only setters, so code in this class never reads the fields back.
 */
package cn.fenritor.vip.ui.sykjfkynew.entity;

/**
 * Native_GetCordovaConfig 的应答：各平台 appid 后缀、地图 key、发布平台、品牌与版本
 */
public class CordovaAppIdConfig {
    /**
     * Each field keeps whatever string was last set and stays null until then.
     */
    private String qywxAppIdSuffux;
    private String fsAppIdSuffux;
    private String wxAppIdSuffux;
    private String bdKey;
    private String gdKey;
    private String onlinePlatform;
    private String deviceType;
    private String sfyysd;
    private String version;

    public void setQywxAppIdSuffux(String qywxAppIdSuffux) {
        this.qywxAppIdSuffux = qywxAppIdSuffux;
    }

    public void setFsAppIdSuffux(String fsAppIdSuffux) {
        this.fsAppIdSuffux = fsAppIdSuffux;
    }

    public void setWxAppIdSuffux(String wxAppIdSuffux) {
        this.wxAppIdSuffux = wxAppIdSuffux;
    }

    public void setBdKey(String bdKey) {
        this.bdKey = bdKey;
    }

    public void setGdKey(String gdKey) {
        this.gdKey = gdKey;
    }

    public void setOnlinePlatform(String onlinePlatform) {
        this.onlinePlatform = onlinePlatform;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSfyysd(String sfyysd) {
        this.sfyysd = sfyysd;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
