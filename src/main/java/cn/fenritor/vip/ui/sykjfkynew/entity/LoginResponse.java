/*
 * Identifies a member by two string ids and is Serializable so it can be stored or passed as a
 * whole object.
 */
package cn.fenritor.vip.ui.sykjfkynew.entity;

import java.io.Serializable;

/**
 * 登录会员：开启指纹的会员列表（ZWKQLOGINLIST）中按 clkid + hyid 识别
 */
public class LoginResponse implements Serializable {
    /**
     * A fixed version id keeps objects stored earlier readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    private String clkid;
    private String hyid;

    public String getClkid() {
        return clkid;
    }

    public void setClkid(String clkid) {
        this.clkid = clkid;
    }

    public String getHyid() {
        return hyid;
    }

    public void setHyid(String hyid) {
        this.hyid = hyid;
    }
}
