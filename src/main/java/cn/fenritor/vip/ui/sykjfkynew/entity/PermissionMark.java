/*
 * Stores one key/value pair as a Serializable object so that a marker can be saved and later
 * compared by key.
 */
package cn.fenritor.vip.ui.sykjfkynew.entity;

import java.io.Serializable;

/**
 * 权限说明是否已弹出过：key 为请求码，value "1" 表示已弹出
 */
public class PermissionMark implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
