/*
 * Builds the XML body of a navigation upload. toXML writes a request element with the scalar
 * fields and, if a point list is present, delegates each point to NaviPoiDataRequest.writeXML.
 * Both classes share the static element helper.
 */
package cn.fenritor.vip.ui.sykjfkynew.entity;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

/**
 * 导航轨迹上传（FCAPPLY_B2G_SaveNavigation）的请求体
 */
public class NaviDataRequest {
    private String id;
    private String mainTableId;
    private String estimatedMileage;
    private String actualMileage;
    private List<NaviPoiDataRequest> navigationPointList;

    public void setId(String id) {
        this.id = id;
    }

    public void setMainTableId(String mainTableId) {
        this.mainTableId = mainTableId;
    }

    public void setEstimatedMileage(String estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public void setActualMileage(String actualMileage) {
        this.actualMileage = actualMileage;
    }

    public void setNavigationPointList(List<NaviPoiDataRequest> navigationPointList) {
        this.navigationPointList = navigationPointList;
    }

    /**
     * &lt;request&gt; 下每个字段一个元素，轨迹点在 &lt;navigationPointList&gt; 中；空字段不输出
     */
    public String toXML() {
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(writer);
            // A null standalone argument leaves the standalone attribute out, so the output starts
            // with a plain UTF-8 XML declaration.
            xml.startDocument("UTF-8", null);
            xml.startTag(null, "request");
            element(xml, "id", id);
            element(xml, "mainTableId", mainTableId);
            element(xml, "estimatedMileage", estimatedMileage);
            element(xml, "actualMileage", actualMileage);
            // A null list writes nothing. An empty list still writes an empty navigationPointList
            // element.
            if (navigationPointList != null) {
                xml.startTag(null, "navigationPointList");
                for (NaviPoiDataRequest point : navigationPointList) {
                    point.writeXML(xml);
                }
                xml.endTag(null, "navigationPointList");
            }
            xml.endTag(null, "request");
            xml.endDocument();
            return writer.toString();
        } catch (IOException e) {
            // The writer is an in-memory StringWriter, and any IOException is rethrown unchecked,
            // so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Skips only null values. An empty string still produces an element, for example an id of ""
     * becomes an empty id tag. With id "5" and every other field null, the result is just one id
     * element holding 5 inside request.
     */
    static void element(XmlSerializer xml, String name, String value) throws IOException {
        if (value != null) {
            xml.startTag(null, name);
            xml.text(value);
            xml.endTag(null, name);
        }
    }
}
