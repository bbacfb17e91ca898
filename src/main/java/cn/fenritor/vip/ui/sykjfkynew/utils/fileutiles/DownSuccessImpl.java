/*
 * Callback that reports, with one flag, whether a file download succeeded.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles;

/**
 * 文件下载结果回调
 */
public interface DownSuccessImpl {
    void isDownLoadSuccess(boolean isDown);
}
