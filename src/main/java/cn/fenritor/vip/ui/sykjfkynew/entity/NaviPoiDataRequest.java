/*
 * Holds one track point of a navigation upload as strings and writes it as a navigationPoint
 * element. It reuses NaviDataRequest.element, so null fields are left out and an empty string
 * still gives an empty tag.
 */
package cn.fenritor.vip.ui.sykjfkynew.entity;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * 导航轨迹中的一个点
 */
public class NaviPoiDataRequest {
    private String navigationLatitude;
    private String navigationLongitude;
    private String navigationTimeStr;
    private String tm;
    private String sp;
    private String ag;
    private String arrivedDetailId;

    public void setNavigationLatitude(String navigationLatitude) {
        this.navigationLatitude = navigationLatitude;
    }

    public void setNavigationLongitude(String navigationLongitude) {
        this.navigationLongitude = navigationLongitude;
    }

    public void setNavigationTimeStr(String navigationTimeStr) {
        this.navigationTimeStr = navigationTimeStr;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setAg(String ag) {
        this.ag = ag;
    }

    public void setArrivedDetailId(String arrivedDetailId) {
        this.arrivedDetailId = arrivedDetailId;
    }

    /**
     * Package-private and called by NaviDataRequest.toXML for each list entry. It needs an open
     * serializer positioned inside navigationPointList.
     */
    void writeXML(XmlSerializer xml) throws IOException {
        xml.startTag(null, "navigationPoint");
        NaviDataRequest.element(xml, "navigationLatitude", navigationLatitude);
        NaviDataRequest.element(xml, "navigationLongitude", navigationLongitude);
        NaviDataRequest.element(xml, "navigationTimeStr", navigationTimeStr);
        NaviDataRequest.element(xml, "tm", tm);
        NaviDataRequest.element(xml, "sp", sp);
        NaviDataRequest.element(xml, "ag", ag);
        // Child elements always appear in this fixed order. A point with only latitude and
        // longitude set yields exactly those two children.
        NaviDataRequest.element(xml, "arrivedDetailId", arrivedDetailId);
        xml.endTag(null, "navigationPoint");
    }
}
