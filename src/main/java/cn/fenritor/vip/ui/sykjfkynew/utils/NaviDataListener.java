/*
 * Callback through which navigation results come back to a page as one string.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils;

/**
 * 导航结束后把导航数据交回页面
 */
public interface NaviDataListener {
    void onDataReceived(String data);
}
