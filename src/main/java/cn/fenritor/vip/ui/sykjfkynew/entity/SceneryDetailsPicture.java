/*
 * Describes one file as its address, format and name, plus a flag telling whether it is only
 * downloaded. The flag is false until set.
 */
package cn.fenritor.vip.ui.sykjfkynew.entity;

/**
 * 待下载或打开的附件：tpdz 地址，tplx 文件格式，tpmc 文件名称
 */
public class SceneryDetailsPicture {
    private String tpdz;
    private String tplx;
    private String tpmc;
    private boolean onlyDownload;

    public String getTpdz() {
        return tpdz;
    }

    public void setTpdz(String tpdz) {
        this.tpdz = tpdz;
    }

    public String getTplx() {
        return tplx;
    }

    public void setTplx(String tplx) {
        this.tplx = tplx;
    }

    public String getTpmc() {
        return tpmc;
    }

    public void setTpmc(String tpmc) {
        this.tpmc = tpmc;
    }

    //true 只下载，false 下载后打开
    public boolean getOnlyDownload() {
        return onlyDownload;
    }

    public void setOnlyDownload(boolean onlyDownload) {
        this.onlyDownload = onlyDownload;
    }
}
