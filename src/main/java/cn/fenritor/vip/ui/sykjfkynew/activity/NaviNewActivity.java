/*
 * Launches the AMap navigation page for a route taken from the intent, then acts as that page's
 * callback. It samples matched location fixes, adds up actual driven mileage, and records selected
 * fixes as semicolon-separated lines. Those lines are kept both in memory and in a per-window text
 * file, and are uploaded to the server each time a 60-second window closes. onCreate fills the
 * configuration fields that onLocationChange, packagingData and the upload methods all read.
 * onLocationChange keeps the shared state current: end values, anchors, the file name and the
 * pending list. Arrival uploads a final record and closes after a delay; the back key or a
 * confirmed exit passes the file contents to the CacheData listener and returns the mileage as the
 * activity result.
 */
package cn.fenritor.vip.ui.sykjfkynew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import cn.fenritor.vip.ui.sykjfkynew.VeApplication;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.entity.GaodeNaviPoi;
import cn.fenritor.vip.ui.sykjfkynew.entity.GaodePoi;
import cn.fenritor.vip.ui.sykjfkynew.entity.NaviDataRequest;
import cn.fenritor.vip.ui.sykjfkynew.entity.NaviPoiDataRequest;
import cn.fenritor.vip.ui.sykjfkynew.tokenValidate.HttpUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Passed as the INaviInfoCallback to showRouteActivity, so the navigation page reports location,
 * arrival and exit events back to this instance.
 */
public class NaviNewActivity extends Activity implements INaviInfoCallback {

    /**
     * A value of 0, the default and also what remains when the extra is blank, turns off the turn
     * check in onLocationChange.
     */
    public float carTurnReferenceAngle = 0;//转向参考角度
    /**
     * Radius in metres around the destination within which packagingData attaches the
     * destination's poiid to a record; replaced by the required "distance" extra.
     */
    public float distance = 50F;

    /**
     * Fixes closer than this to the last recorded point are dropped unless a turn was detected.
     */
    public float recordCoord = 100F;//设置坐标点记录间隔距离 单位：米
    /**
     * Hold the truncated coordinates of the last recorded fix, and stay null until the first fix
     * is recorded.
     */
    public Double lastLat;//最后一次坐标点的纬度
    public Double lastLon;//最后一次坐标点的经度
    /**
     * Start time of the current 60-second file window; null means the next recorded fix opens the
     * first window.
     */
    public Long lastDate = null;//最后一次数据包的创建时间
    public String navigationId;//数据传递给服务器的唯一主键
    private String mainTableId;//数据传递给服务器的主表Id
    private String carReferenceInterval;//车辆里程参考间隔
    /**
     * Start point, then waypoints, then destination, in intent order; the last entry's autoFlag
     * goes from "1" to "2" once the destination is marked as reached.
     */
    public List<GaodePoi> poiArr = new ArrayList<>();
    /**
     * Shared by file logging, upload and the arrival record, so all of them work on the same
     * current window file.
     */
    public String lastFileName;//最后一次文件名
    public int pathLength = 0;
    /**
     * Actual metres driven, resumed from the lastActualMileage extra and truncated to one decimal
     * after each addition.
     */
    public BigDecimal drivedRealLength = new BigDecimal("0");
    public int allLength = 0;
    /**
     * Records of the current window that have not yet been uploaded; cleared when the window rolls
     * over.
     */
    protected List<String> dataArr = new ArrayList<>();
    /**
     * Together with endSp and endAg, always holds values from the latest matched fix, so
     * endDataToServer can rebuild a final record from them.
     */
    private String endTm;//终点坐标点对应的时间
    private String endSp;//终点坐标点对应的速度
    private String endAg;//终点坐标点对应的角度
    /**
     * These six session values come unchanged from the intent and are passed to
     * HttpUtils.httpPostRequestB2G on every upload.
     */
    private String cookie;//cookie
    private String gray;//gray
    private String fcversion;//fcversion
    private String fcsessckid;//fcsessckid
    private String host;//host
    private String zgs;//zgs
    /**
     * "1" selects navi mode 2; any other value selects mode 1.
     */
    private String isOpenDebugger;
    private Handler handler = new Handler();
    /**
     * Time of the first matched fix, used as the base for the elapsed seconds stored in endTm.
     */
    private Long firstPoiTime = null;
    /**
     * Set only by onLocationChange and read by endDataToServer; this is a different variable from
     * the local Poi named endPoi in onCreate.
     */
    private NaviLatLng endPoi = null;//终点坐标点对应的纬度经度
    /**
     * Anchor for mileage counting; it moves only when a segment reaches carReferenceInterval.
     */
    public Double lastLat10;//最后一次坐标点纬度
    public Double lastLon10;//最后一次坐标点经度
    /**
     * Time and bearing anchor for turn detection, moved forward only after at least 3 seconds have
     * passed.
     */
    private Long poiTimeBy3Seconds = null;//上一条发送时间
    private String agBy3Seconds;//上一条到达角度

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Ordered route points: the first is the start, the last is the destination, and any in
        // between are waypoints.
        ArrayList<GaodeNaviPoi> navigationData = intent.getParcelableArrayListExtra("poiArrayList");
        String carTurnReferenceAngle_s = intent.getStringExtra("carTurnReferenceAngle");
        if (StringUtils.isNotBlank(carTurnReferenceAngle_s)) {
            carTurnReferenceAngle = Float.parseFloat(carTurnReferenceAngle_s);
        }
        String recordCoord_s = intent.getStringExtra("recordCoord");
        // Parsed without a blank check, so the recordCoord and distance extras must be present and
        // numeric, or parseFloat throws.
        recordCoord = Float.parseFloat(recordCoord_s);
        String distance_s = intent.getStringExtra("distance");
        distance = Float.parseFloat(distance_s);
        navigationId = intent.getStringExtra("navigationId");
        isOpenDebugger = intent.getStringExtra("isOpenDebugger");
        fcsessckid = intent.getStringExtra("fcsessckid");
        cookie = intent.getStringExtra("cookie");
        fcversion = intent.getStringExtra("fcversion");
        gray = intent.getStringExtra("gray");
        host = intent.getStringExtra("host");
        zgs = intent.getStringExtra("zgs");
        mainTableId = intent.getStringExtra("mainTableId");
        carReferenceInterval = intent.getStringExtra("carReferenceInterval");
        String carNumber = intent.getStringExtra("carNumber");//车牌
        AMapCarInfo carInfo = new AMapCarInfo();
        // The plate number and the restriction flag are set only when a plate is given.
        if (StringUtils.isNotBlank(carNumber)) {
            carInfo.setCarNumber(carNumber);
            carInfo.setRestriction(true);
        }
        // 途经点列表
        List<Poi> pointArr = new ArrayList<>();
        Poi endPoi = null;
        // Example with three entries: index 0 goes into poiArr with flag "0", index 1 goes into
        // both pointArr and poiArr, and index 2 becomes the route end with flag "1". A single
        // entry yields no destination at all.
        if (navigationData != null && navigationData.size() > 0) {
            for (int i = 0; i < navigationData.size(); i++) {
                GaodeNaviPoi navigationDatum = navigationData.get(i);
                //起点
                if (i == 0) {
                    // getLan supplies the latitude here and in each branch below.
                    GaodePoi gaodePoi = new GaodePoi(navigationDatum.getName(), new LatLng(Double.parseDouble(navigationDatum.getLan()), Double.parseDouble(navigationDatum.getLon())), navigationDatum.getPoiid(), "0");
                    poiArr.add(gaodePoi);
                }
                //终点
                else if (i == navigationData.size() - 1) {
                    endPoi = new Poi(navigationDatum.getName(), new LatLng(Double.parseDouble(navigationDatum.getLan()), Double.parseDouble(navigationDatum.getLon())), "");
                    GaodePoi gaodePoi = new GaodePoi(navigationDatum.getName(), new LatLng(Double.parseDouble(navigationDatum.getLan()), Double.parseDouble(navigationDatum.getLon())), navigationDatum.getPoiid(), "1");
                    poiArr.add(gaodePoi);
                }
                //经过点
                else {
                    Poi poi = new Poi(navigationDatum.getName(), new LatLng(Double.parseDouble(navigationDatum.getLan()), Double.parseDouble(navigationDatum.getLon())), "");
                    pointArr.add(poi);
                    GaodePoi gaodePoi = new GaodePoi(navigationDatum.getName(), new LatLng(Double.parseDouble(navigationDatum.getLan()), Double.parseDouble(navigationDatum.getLon())), navigationDatum.getPoiid(), "0");
                    poiArr.add(gaodePoi);
                }
            }
        }

        // Starting from lastActualMileage lets a resumed trip keep adding to its earlier total; a
        // non-numeric value makes the BigDecimal constructor throw.
        allLength = 0;
        drivedRealLength = new BigDecimal("0");
        String lastActualMileage = intent.getStringExtra("lastActualMileage");
        if (StringUtils.isNotBlank(lastActualMileage)) {
            drivedRealLength = new BigDecimal(lastActualMileage);
        }

        // The start argument is null, so the first intent point is kept only in poiArr and is not
        // handed to the route.
        AmapNaviParams amapNaviParams = new AmapNaviParams(null, pointArr, endPoi, AmapNaviType.DRIVER, AmapPageType.NAVI);
        //此配置用于使用自带语音
        amapNaviParams.setUseInnerVoice(true);
        //设置车辆规格信息
        amapNaviParams.setCarInfo(carInfo);

        //转向指南车头方位角
        amapNaviParams.setCarDirectionMode(this, 2);
        //设置模拟导航
        if ("1".equals(isOpenDebugger)) {
            amapNaviParams.setNaviMode(2);
        } else {
            amapNaviParams.setNaviMode(1);
        }
        //退出导航时销毁导航管理实例
        amapNaviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);
        //设置比例尺自动缩放
        amapNaviParams.setScaleAutoChangeEnable(this, true);

        //开启第二个诱导动作的显示
        amapNaviParams.setSecondActionVisible(true);

        //退出导航页面时显示提示弹窗
        amapNaviParams.setShowExitNaviDialog(true);
        //开启导航诱导策略偏好选择tab
        amapNaviParams.setShowRouteStrategyPreferenceView(true);
        //显示语音设置按钮
        amapNaviParams.setShowVoiceSetings(true);
        //开启路况信息
        amapNaviParams.setTrafficEnabled(true);

        // Opens CustomAmapRouteActivity as the navigation page, with this activity receiving its
        // callbacks.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), amapNaviParams, this, CustomAmapRouteActivity.class);
    }

    /**
     * This and the next two overrides return null, supplying no custom views to the navigation
     * page.
     */
    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    /**
     * 导航定位信息返回
     *
     * @param aMapNaviLocation
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Fixes that are not matched to the route, or that have step index -1, are ignored
        // completely, so they change neither the end values nor the mileage.
        if (!aMapNaviLocation.isMatchNaviPath()) {
            return;
        }
        if (aMapNaviLocation.getCurStepIndex() == -1) {
            return;
        }
        Long diff = null;
        Long currentDate = aMapNaviLocation.getTime();
        NaviLatLng poi = aMapNaviLocation.getCoord();
        endPoi = poi;
        endSp = Float.toString(aMapNaviLocation.getSpeed());
        endAg = Float.toString(aMapNaviLocation.getBearing());
        // Example: the first fix gives endTm "0"; a fix 90,500 ms later gives "90", because
        // toSeconds truncates.
        if (firstPoiTime == null) {
            firstPoiTime = currentDate;
            diff = 0L;
        } else {
            diff = TimeUnit.MILLISECONDS.toSeconds(currentDate - firstPoiTime);
        }
        endTm = Long.toString(diff);
        Boolean flag_3seconds = false;
        // Runs only when a positive threshold is set. Example: threshold 30, anchor bearing 10,
        // current bearing 50 three or more seconds later gives 40 >= 30, so the fix is recorded
        // even if it is near the last one. The difference is plain absolute, so 350 against 10
        // counts as 340.
        if (Float.compare(carTurnReferenceAngle, 0f) > 0) {
            if (poiTimeBy3Seconds != null && !StringUtils.isBlank(agBy3Seconds)) {
                Long diff_3seconds = TimeUnit.MILLISECONDS.toSeconds(currentDate - poiTimeBy3Seconds);
                if (diff_3seconds >= 3) {
                    Float ag_value = Math.abs(Float.parseFloat(endAg) - Float.parseFloat(agBy3Seconds));
                    if (Float.compare(ag_value, carTurnReferenceAngle) >= 0) {
                        flag_3seconds = true;
                    }
                    // The anchor moves forward whether or not a turn was flagged; fixes less than
                    // 3 seconds after the anchor leave it in place.
                    poiTimeBy3Seconds = currentDate;
                    agBy3Seconds = endAg;
                }
            } else {
                poiTimeBy3Seconds = currentDate;
                agBy3Seconds = endAg;
            }
        }

        //距离超过参考间隔时累加实际里程
        if (lastLat10 != null && lastLon10 != null) {
            // Short hops below the interval are not added; the anchor stays where it is, and the
            // straight-line distance from it is added once it reaches the interval. Example:
            // interval 10 and a prior total of 100, a hop of 6 m adds nothing, then a fix 12.34 m
            // from the anchor makes the total 112.3.
            float distence = AMapUtils.calculateLineDistance(new LatLng(lastLat10, lastLon10), new LatLng(poi.getLatitude(), poi.getLongitude()));
            BigDecimal m = new BigDecimal(distence);
            // carReferenceInterval must be a numeric string once a second matched fix arrives, or
            // the BigDecimal constructor throws.
            BigDecimal m_compare = new BigDecimal(carReferenceInterval);
            if (m.compareTo(m_compare) >= 0) {
                drivedRealLength = drivedRealLength.add(m).setScale(1, RoundingMode.DOWN);
                lastLat10 = poi.getLatitude();
                lastLon10 = poi.getLongitude();
            }
        } else {
            lastLat10 = poi.getLatitude();
            lastLon10 = poi.getLongitude();
        }

        //是否在坐标距离内
        if (lastLat != null && lastLon != null) {
            // The distance is measured from the truncated last recorded point; the very first
            // matched fix is always recorded.
            float distence = AMapUtils.calculateLineDistance(new LatLng(lastLat, lastLon), new LatLng(poi.getLatitude(), poi.getLongitude()));
            if (!flag_3seconds && Float.compare(recordCoord, distence) >= 0) {
                return;
            }
        }
        // Coordinates are truncated to seven decimals before they are stored and sent.
        Double newLat_d = retainDecimals(poi.getLatitude());
        Double newLon_d = retainDecimals(poi.getLongitude());
        lastLat = newLat_d;
        lastLon = newLon_d;
        //分钟
        if (lastDate != null) {
            // A fix more than 60,000 ms after the window start closes the window. The pending
            // records are uploaded without exit, and the file name is rebuilt from this fix's
            // time.
            if (currentDate > lastDate + 60 * 1000) {
                if (!dataArr.isEmpty()) {
                    // The request is built synchronously from dataArr before the asynchronous
                    // post, so clearing the list right after does not affect what is sent.
                    transmitDataToServer(dataArr, lastFileName, false);
                    dataArr.clear();
                }
                lastDate = currentDate;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileNameString = dateFormat.format(new Date(lastDate));
                // A blank navigationId, or the literal text "null", falls back to the id held in
                // CacheData; the name pattern is data_, the id, an underscore, yyyyMMddHHmmss and
                // .txt.
                if (!StringUtils.isNotBlank(navigationId) || "null".equals(navigationId)) {
                    lastFileName = "data_" + CacheData.getInstance().navigationId + "_" + fileNameString + ".txt";
                } else {
                    lastFileName = "data_" + navigationId + "_" + fileNameString + ".txt";
                }
            }
        } else {
            lastDate = currentDate;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileNameString = dateFormat.format(new Date(lastDate));
            if (!StringUtils.isNotBlank(navigationId) || "null".equals(navigationId)) {
                lastFileName = "data_" + CacheData.getInstance().navigationId + "_" + fileNameString + ".txt";
            } else {
                lastFileName = "data_" + navigationId + "_" + fileNameString + ".txt";
            }
        }
        // An empty result, returned when the fix is more than 2000 m from a reached destination,
        // is neither stored nor logged.
        String poiInfo_s = packagingData(currentDate, newLat_d, newLon_d, endTm, endSp, endAg, poi);
        if (StringUtils.isNotBlank(poiInfo_s)) {
            dataArr.add(poiInfo_s);
            // The same line is appended to the window file; that file is deleted only after a
            // successful upload of it.
            LogUtils.logNavigationToFile(this, lastFileName, poiInfo_s);
        }

    }

    /**
     * Arrival starts the final upload, which closes the page after it succeeds.
     */
    @Override
    public void onArriveDestination(boolean b) {
        //到达终点
        this.endDataToServer();
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {
        //点击确认退出导航
        if (i == 1) {
            //把文件内容传递给h5，由h5发送给服务器
            transmitDataToH5(LogUtils.getAllFileData(this, navigationId));
            // Returns the same result extras as the back key and the post-arrival close.
            Intent data = new Intent();
            data.putExtra("allLength", allLength);
            data.putExtra("drivedRealLength", drivedRealLength.toString());
            setResult(RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    /**
     * Sends the current window file plus one final record, then exits. It needs at least one
     * recorded fix first, because it reads endPoi and lastFileName.
     */
    public void endDataToServer() {
        List<String> contentArr = LogUtils.readTextFileTwo(this, lastFileName);
        StringBuilder info_end = new StringBuilder();
        info_end.append(retainDecimals(endPoi.getLatitude()) + ";");
        info_end.append(retainDecimals(endPoi.getLongitude()) + ";");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stamps the final record with the current wall-clock time, whereas packagingData uses
        // each fix's own time.
        info_end.append(sdf.format(new Date()) + ";");
        info_end.append(endTm + ";");
        info_end.append(endSp + ";");
        info_end.append(endAg + ";");
        if (poiArr != null && poiArr.size() > 0) {
            GaodePoi poi = poiArr.get(poiArr.size() - 1);
            // The destination's poiid is always attached here. Setting its flag to "2" makes
            // packagingData drop later fixes more than 2000 m away.
            info_end.append(poi.getPoiid() + ";");
            poi.setAutoFlag("2");
        }
        contentArr.add(info_end.toString());
        // The true exit flag makes a successful upload close the navigation page and this
        // activity.
        transmitDataToServer(contentArr, lastFileName, true);
    }

    /**
     * Nothing is sent for an empty array or when no listener is registered. Example: ["a","b"]
     * becomes "a||b||", then the file name, then "||mile:" with allLength and ";sjmile:" with
     * drivedRealLength.
     */
    public void transmitDataToH5(String[] contentArr) {
        if (contentArr.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < contentArr.length; i++) {
                sb.append(contentArr[i] + "||");
            }
            sb.append(lastFileName);
            sb.append("||" + "mile:" + allLength + ";sjmile:" + drivedRealLength.toString());
            if (CacheData.getInstance().listener != null) {
                CacheData.getInstance().listener.onDataReceived(sb.toString());
            }
        }
    }

    /**
     * Each non-blank line must carry at least six ';' fields in packagingData order: lat, lon,
     * time, tm, sp, ag, and optionally a poiid. Blank lines are skipped, and an empty or null list
     * posts nothing.
     */
    public void transmitDataToServer(List<String> lineContents, String fileName, Boolean exit) {
        if (lineContents != null && lineContents.size() > 0) {
            NaviDataRequest naviDataRequest = new NaviDataRequest();
            naviDataRequest.setId(navigationId);
            naviDataRequest.setMainTableId(mainTableId);
            naviDataRequest.setEstimatedMileage(allLength + "");
            naviDataRequest.setActualMileage(drivedRealLength.toString());
            List<NaviPoiDataRequest> navigationPointList = new ArrayList<>();
            for (int i = 0; i < lineContents.size(); i++) {
                String lineConten = lineContents.get(i);
                if (StringUtils.isNotBlank(lineConten)) {
                    // split drops the trailing empty string left by the final ';', so a record
                    // without a poiid has exactly six fields.
                    String[] fields = lineConten.split(";");
                    NaviPoiDataRequest naviPoiDataRequest = new NaviPoiDataRequest();
                    naviPoiDataRequest.setNavigationLatitude(fields[0]);
                    naviPoiDataRequest.setNavigationLongitude(fields[1]);
                    naviPoiDataRequest.setNavigationTimeStr(fields[2]);
                    naviPoiDataRequest.setTm(fields[3]);
                    naviPoiDataRequest.setSp(fields[4]);
                    naviPoiDataRequest.setAg(fields[5]);
                    if (fields.length > 6 && StringUtils.isNotBlank(fields[6])) {
                        naviPoiDataRequest.setArrivedDetailId(fields[6]);
                    }
                    navigationPointList.add(naviPoiDataRequest);
                }
            }
            naviDataRequest.setNavigationPointList(navigationPointList);
            RequestParams params = HttpUtils.httpPostRequestB2G(naviDataRequest.toXML(), "FCAPPLY_B2G_SaveNavigation", fcsessckid, fcversion, gray, host, zgs, cookie);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // Only success deletes the uploaded file; errors and cancellations leave it on
                    // disk.
                    LogUtils.deleteFile(NaviNewActivity.this, fileName);
                    if (exit) {
                        // Waits 4000 ms before closing the route page, setting the mileage result
                        // and finishing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AmapNaviPage.getInstance().exitRouteActivity();
                                Intent data = new Intent();
                                data.putExtra("allLength", allLength);
                                data.putExtra("drivedRealLength", drivedRealLength.toString());
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }, 4000);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Builds "lat;lon;yyyy-MM-dd HH:mm:ss;tm;sp;ag;" and can append "poiid;" when near the
     * destination. Example: with distance 50, a fix 30 m from the destination while its flag is
     * "1" gets the poiid and sets the flag to "2". A later fix 2500 m away then returns "".
     * Because nothing in the shown code sets the flag back, the id is attached at most once.
     */
    public String packagingData(Long timeStamp, Double latitude, Double longitude, String tm, String sp, String ag, NaviLatLng position) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeString = sdf.format(date);

        StringBuilder sb = new StringBuilder();
        sb.append(latitude + ";");
        sb.append(longitude + ";");
        sb.append(timeString + ";");
        sb.append(tm + ";");
        sb.append(sp + ";");
        sb.append(ag + ";");

        if (poiArr != null && !poiArr.isEmpty()) {
            GaodePoi poi = poiArr.get(poiArr.size() - 1);
            LatLng aLatlng = poi.getCoordinate();
            LatLng bLatlng = new LatLng(position.getLatitude(), position.getLongitude());
            float distence = AMapUtils.calculateLineDistance(aLatlng, bLatlng);
            if ("2".equals(poi.getAutoFlag()) && Float.compare(2000, distence) < 0) {
                //超过2000不发
                return "";
            } else if ("1".equals(poi.getAutoFlag()) && Float.compare(distance, distence) >= 0) {
                sb.append(poi.getPoiid() + ";");
                poi.setAutoFlag("2");
            }
        }
        return sb.toString();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends tracking code "3" only when the app is flagged as in the background on restart.
        if (VeApplication.isAppBackground()) {
            HttpUtils.eventTracking("3");
        }
    }

    // 应用在前台即其他Activity可见状态，回到此Actvity时调用
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    // 应用回到后台
    @Override
    protected void onPause() {
        super.onPause();
        // Sends tracking code "2" on pause only while the app is not flagged as in the background.
        if (!VeApplication.isAppBackground()) {
            HttpUtils.eventTracking("2");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down sends the file data to the listener and finishes with the mileage
        // result, just like a confirmed exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            transmitDataToH5(LogUtils.getAllFileData(this, navigationId));
            Intent data = new Intent();
            data.putExtra("allLength", allLength);
            data.putExtra("drivedRealLength", drivedRealLength.toString());
            setResult(RESULT_OK, data);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isKeyUp = (event.getAction() == KeyEvent.ACTION_UP);
        // Consumes the first back key-up, so only the key-down reaches onKeyDown.
        if (isKeyUp && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Truncates rather than rounds through the decimal string; for example, 39.123456789 becomes
     * 39.1234567, and values with seven or fewer decimals are returned unchanged.
     */
    public Double retainDecimals(Double latOrlng){
        String[] str = String.valueOf(latOrlng).split("\\.");
        if (str.length > 1 && str[1].length() > 7) {
            return Double.parseDouble(str[0] + "." + str[1].substring(0, 7));
        }
        return latOrlng;
    }
}
