/*
 * Passes a navigation point between screens inside an Intent. It holds a title, latitude and
 * longitude as strings, a poi id, and an end-point flag. Parcel writing and reading use the same
 * field order, so each value comes back in the slot it left.
 */
package cn.fenritor.vip.ui.sykjfkynew.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 导航点：页面传来的地址，经 Intent 交给导航页面
 */
public class GaodeNaviPoi implements Parcelable {
    private String title;
    private String lat;
    private String lon;
    private String poiId;
    private String isEndPoi;

    public GaodeNaviPoi(String title, String lat, String lon, String poiId, String isEndPoi) {
        this.title = title;
        this.lat = lat;
        this.lon = lon;
        this.poiId = poiId;
        this.isEndPoi = isEndPoi;
    }

    /**
     * The read order must stay the same as in writeToParcel. Swapping two reads would silently
     * exchange fields, for example latitude and longitude.
     */
    protected GaodeNaviPoi(Parcel in) {
        title = in.readString();
        lat = in.readString();
        lon = in.readString();
        poiId = in.readString();
        isEndPoi = in.readString();
    }

    public static final Creator<GaodeNaviPoi> CREATOR = new Creator<GaodeNaviPoi>() {
        @Override
        public GaodeNaviPoi createFromParcel(Parcel in) {
            return new GaodeNaviPoi(in);
        }

        @Override
        public GaodeNaviPoi[] newArray(int size) {
            return new GaodeNaviPoi[size];
        }
    };

    /**
     * Returns the title given to the constructor.
     */
    public String getName() {
        return title;
    }

    //纬度
    public String getLan() {
        return lat;
    }

    //经度
    public String getLon() {
        return lon;
    }

    public String getPoiid() {
        return poiId;
    }

    /**
     * Zero marks that no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(poiId);
        // isEndPoi has no getter, but it is still written here so it survives the trip through the
        // Parcel.
        dest.writeString(isEndPoi);
    }
}
