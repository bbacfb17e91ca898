/*
 * Holds one navigation point: a name, an AMap LatLng, a poi id and a state flag. Only the flag can
 * change after construction.
 */
package cn.fenritor.vip.ui.sykjfkynew.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 导航中的途经点；autoFlag："0" 起点/途经点，"1" 终点未到达，"2" 终点已到达
 */
public class GaodePoi {
    private String name;
    private LatLng coordinate;
    private String poiid;
    private String autoFlag;

    public GaodePoi(String name, LatLng coordinate, String poiid, String autoFlag) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiid = poiid;
        this.autoFlag = autoFlag;
    }

    public String getPoiid() {
        return poiid;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    public String getAutoFlag() {
        return autoFlag;
    }

    /**
     * The only mutator, so a point can move, for example, from "1" to "2" when its end is reached.
     */
    public void setAutoFlag(String autoFlag) {
        this.autoFlag = autoFlag;
    }
}
