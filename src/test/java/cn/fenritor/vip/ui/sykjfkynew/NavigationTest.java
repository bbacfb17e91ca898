/*
 * Checks the navigation flow: Native_GaodeNavigation builds an intent with the route points and
 * settings, and open() builds the screen from it. The tests then feed AMapNaviLocation fixes to
 * the screen's callbacks. Recorded fixes land in files under files/navigation. A batch is posted
 * to the local server once a minute of fix time has passed, and a batch's file goes once the
 * server takes it. On arrival or exit the screen finishes, and its result, handed back by
 * answerToThePage, makes the page receive navigationEndRefresh with the driven mileage. That
 * mileage is rebuilt here from AMapUtils distances truncated by hop and must match the screen's
 * value exactly.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.fenritor.vip.ui.sykjfkynew.activity.NaviNewActivity;
import cn.fenritor.vip.ui.sykjfkynew.entity.GaodeNaviPoi;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Navigation: Native_GaodeNavigation opens the navigation screen; the test plays the AMap SDK's part
 * by calling the INaviInfoCallback methods with AMapNaviLocation fixes.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Base fix time in milliseconds; the tests time every fix as an offset from it.
     */
    private static final long T0 = 1700000000000L;
    /**
     * The navigation screen built by open(); backgroundAndBackAreReported drives its lifecycle
     * through it.
     */
    private ActivityController<? extends NaviNewActivity> controller;
    /**
     * The intent the page host started in open(); answerToThePage passes it back along with the
     * screen's result.
     */
    private Intent started;

    @Before
    public void start() {
        Start.setUp(null, null);
        Start.launch(new Intent());
        // This cookie is expected in the intent's cookie extra and in the upload's Cookie field.
        CookieManager.getInstance().setCookie("http://127.0.0.1:8686/", "sid=abc");
    }

    @After
    public void stop() {
        Start.server.stop();
    }

    /** From the company (39.908, 116.397) to the customer (39.915, 116.410), id "b". */
    private static String request(String more) {
        // The tests treat recordCoord 50 and distance 100 as metres and carTurnReferenceAngle 30
        // as degrees. actualMileage 10 is the starting total that hop() adds to. more is spliced
        // in before the closing brace, so it must be empty or start with a comma.
        return "{\"navigationId\":\"n1\",\"addressArr\":[{\"text\":\"公司\",\"jd\":\"116.397\",\"wd\":\"39.908\",\"id\":\"a\"},"
                + "{\"text\":\"客户\",\"jd\":\"116.410\",\"wd\":\"39.915\",\"id\":\"b\"}],\"recordCoord\":\"50\",\"distance\":\"100\","
                + "\"carTurnReferenceAngle\":\"30\",\"Fcsessckid\":\"S1\",\"fcversion\":\"V2\",\"zbid\":\"z1\",\"actualMileage\":\"10\"" + more + "}";
    }

    /** Starts navigation from the page and builds the screen it started from that intent. */
    private NaviNewActivity open(String more) {
        Start.call("Native_GaodeNavigation", request(more));
        // The newest started intent is the one this call produced.
        started = Start.started.get(Start.started.size() - 1);
        try {
            // asSubclass throws ClassCastException if the named class is not a NaviNewActivity;
            // setup() runs create, start and resume with the page's intent.
            controller = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(NaviNewActivity.class), started).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return controller.get();
    }

    private static AMapNaviLocation fix(long time, double lat, double lon, float bearing) {
        AMapNaviLocation fix = new AMapNaviLocation();
        // Match status 1 marks the fix as matched; matchedFixesAreRecordedAndEachMinuteUploaded
        // shows that a fix with 0 is left out of the record.
        fix.setMatchStatus(1);
        fix.setTime(time);
        fix.setCoord(new NaviLatLng(lat, lon));
        // Every fix has speed 12.5, which is why recorded lines end in ;12.5; and the bearing.
        fix.setSpeed(12.5f);
        fix.setBearing(bearing);
        return fix;
    }

    private static float metres(double lat1, double lon1, double lat2, double lon2) {
        // Straight-line distance in metres, the measure the expected mileage is built from.
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
    }

    private static BigDecimal hop(BigDecimal total, float metres) {
        // Adds one hop and truncates to one decimal, so a total of 10 plus a 30.07 m hop gives
        // 40.0, never 40.1.
        return total.add(new BigDecimal(metres)).setScale(1, RoundingMode.DOWN);
    }

    private static List<String> files(Activity activity) {
        // File.list returns null when the directory does not exist, which counts here as no files.
        String[] names = new File(activity.getFilesDir(), "navigation").list();
        return names == null ? new ArrayList<String>() : Arrays.asList(names);
    }

    private static List<String> received(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : Start.received) {
            if (line.startsWith(prefix)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The lines with that prefix once count of them arrived (5 s at most). */
    private static List<String> await(String prefix, int count) {
        // Polls in 100 ms steps for up to 5 s and stops early once enough lines arrive; the final
        // check is exact, so an extra line also fails.
        for (int waited = 0; waited < 5000 && received(prefix).size() < count; waited += 100) {
            Start.settle(100);
        }
        List<String> lines = received(prefix);
        assertEquals(lines.toString(), count, lines.size());
        return lines;
    }

    /** The screen's result handed back to the page's activity, as Android does on finish. */
    private String answerToThePage(NaviNewActivity navi) {
        // The result is only ready once the screen is finishing.
        assertTrue(navi.isFinishing());
        // Robolectric does not pass results between activities by itself, so the original intent,
        // the code and the data are handed to the page's activity by hand, then the looper runs
        // the callback.
        shadowOf(Start.activity).receiveResult(started, shadowOf(navi).getResultCode(), shadowOf(navi).getResultIntent());
        Start.settle(100);
        // The page's answer is taken to be the last line it received.
        return Start.received.get(Start.received.size() - 1);
    }

    @Test
    public void startOpensTheNavigationScreenWithEveryExtra() {
        // With fine location denied, the first call must ask for permissions instead of starting
        // navigation.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // asked first, started once the user grants it
        Start.call("Native_GaodeNavigation", request(""));
        assertEquals(1, Start.started.size());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Start.started.get(0).getAction());
        // Request code 666 with three grants replays the user's answer, and the shadow grant lets
        // later permission checks pass.
        Start.activity.onRequestPermissionsResult(666, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NOTIFICATION_POLICY}, new int[]{0, 0, 0});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Start.settle(200);
        Intent intent = Start.started.get(1);
        assertEquals("cn.fenritor.vip.ui.sykjfkynew.activity.SingleRouteCalculateActivity", intent.getComponent().getClassName());
        assertEquals("n1", intent.getStringExtra("navigationId"));
        assertEquals("50", intent.getStringExtra("recordCoord"));
        assertEquals("100", intent.getStringExtra("distance"));
        assertEquals("30", intent.getStringExtra("carTurnReferenceAngle"));
        // carReferenceInterval is not in the request, so this checks the value the host supplies
        // on its own.
        assertEquals("20", intent.getStringExtra("carReferenceInterval"));
        // The page's fields arrive renamed: actualMileage as lastActualMileage, Fcsessckid as
        // fcsessckid and zbid as mainTableId.
        assertEquals("10", intent.getStringExtra("lastActualMileage"));
        assertEquals("S1", intent.getStringExtra("fcsessckid"));
        assertEquals("z1", intent.getStringExtra("mainTableId"));
        assertEquals("sid=abc", intent.getStringExtra("cookie"));
        // Each addressArr entry becomes a GaodeNaviPoi in request order: text to name, wd to lan,
        // jd to lon and id to poiid.
        ArrayList<GaodeNaviPoi> pois = intent.getParcelableArrayListExtra("poiArrayList");
        assertEquals(2, pois.size());
        assertEquals("客户", pois.get(1).getName());
        assertEquals("39.915", pois.get(1).getLan());
        assertEquals("116.410", pois.get(1).getLon());
        assertEquals("b", pois.get(1).getPoiid());

        // With carAllowNavigationRoute 1 the call starts NaviNewActivity instead of the route
        // calculation screen.
        Start.call("Native_GaodeNavigation", request(",\"carAllowNavigationRoute\":\"1\""));
        assertEquals("cn.fenritor.vip.ui.sykjfkynew.activity.NaviNewActivity", Start.started.get(2).getComponent().getClassName());

        // Without navigationId the call's only output is a toast.
        List<String> lines = Start.call("Native_GaodeNavigation", "{\"addressArr\":[]}");
        assertEquals(Arrays.asList("toast: 导航id未传值，请检查"), lines);
    }

    @Test
    public void matchedFixesAreRecordedAndEachMinuteUploaded() {
        // The start point is recorded; the next fix is 30 m on, under recordCoord 50; a 10 m step
        // with a 60° turn in 4 s follows; then an unmatched fix far off.
        NaviNewActivity navi = open("");
        navi.onLocationChange(fix(T0, 39.908, 116.397, 90));
        // 30 m on: under recordCoord, not recorded, but a mileage hop (>= 20 m)
        navi.onLocationChange(fix(T0 + 2000, 39.90827, 116.397, 90));
        // 10 m on, turned 60° after 4 s: recorded for the turn
        navi.onLocationChange(fix(T0 + 4000, 39.90836, 116.397, 150));
        AMapNaviLocation offRoute = fix(T0 + 6000, 39.95, 116.45, 150);
        offRoute.setMatchStatus(0);
        navi.onLocationChange(offRoute);
        // Until the minute passes, the recorded lines sit in one file named
        // data_<navigationId>_<14 digits>.txt.
        String firstFile = navi.lastFileName;
        assertTrue(firstFile, firstFile.matches("data_n1_\\d{14}\\.txt"));
        List<String> lines = LogUtils.readTextFileTwo(navi, firstFile);
        assertEquals(2, lines.size());
        // Fields are semicolon-separated: latitude and longitude first. The line ends with 0 or 4
        // for fixes at T0 and T0 + 4 s, then the speed, then the bearing.
        assertTrue(lines.get(0), lines.get(0).startsWith("39.908;116.397;") && lines.get(0).endsWith(";0;12.5;90.0;"));
        assertTrue(lines.get(1), lines.get(1).startsWith("39.90836;116.397;") && lines.get(1).endsWith(";4;12.5;150.0;"));

        // a minute later: the first batch goes to the server and its file goes once accepted
        navi.onLocationChange(fix(T0 + 61000, 39.910, 116.400, 150));
        // The local server logs the upload; the extra settle lets the response be handled before
        // the files are listed.
        String save = await("server navigation: ", 1).get(0);
        Start.settle(200);
        assertTrue(save, save.startsWith("server navigation: method=FCAPPLY_B2G_SaveNavigation&Fcsessckid=S1&fcversion=V2&Cookie=sid=abc "));
        assertTrue(save, save.contains("<id>n1</id><mainTableId>z1</mainTableId>")
                && save.contains("<navigationLatitude>39.90836</navigationLatitude>"));
        // Splitting on the tag counts how often it appears: two recorded points, none for the
        // skipped or unmatched fixes.
        assertEquals(2, save.split("<navigationPoint>").length - 1);
        // Only the new batch's file remains, and it is not the file that was sent.
        assertEquals(Arrays.asList(navi.lastFileName), files(navi));
        assertFalse(firstFile.equals(navi.lastFileName));

        // Only hops of 20 m or more count: the 30 m hop, then from that point to the minute-later
        // fix. The 10 m step and the unmatched fix add nothing, so the second hop starts at
        // 39.90827, not 39.90836.
        BigDecimal driven = hop(hop(new BigDecimal("10"), metres(39.908, 116.397, 39.90827, 116.397)),
                metres(39.90827, 116.397, 39.910, 116.400));
        assertEquals(driven, navi.drivedRealLength);
        assertTrue(save, save.contains("<actualMileage>" + driven + "</actualMileage>"));
    }

    @Test
    public void arrivingUploadsTheClosingLineThenClosesAndAnswersThePage() {
        NaviNewActivity navi = open("");
        navi.onLocationChange(fix(T0, 39.908, 116.397, 45));
        // within `distance` (100 m) of the customer: its id is recorded
        navi.onLocationChange(fix(T0 + 30000, 39.9145, 116.4097, 45));
        // The near-customer fix is already on file before arrival.
        String file = navi.lastFileName;
        assertTrue(files(navi).contains(file));
        // Arrival triggers an upload without waiting for the minute.
        navi.onArriveDestination(true);
        String save = await("server navigation: ", 1).get(0);
        Start.settle(200);
        // Three points: the two recorded fixes plus the closing line. The customer's id b appears
        // on the near fix and on the closing line.
        assertEquals(3, save.split("<navigationPoint>").length - 1);
        assertEquals(2, save.split("<arrivedDetailId>b</arrivedDetailId>").length - 1);
        assertFalse(files(navi).contains(file));
        // The screen stays open after the upload and closes only after a delay, which the 4.5 s
        // settle covers.
        assertFalse(navi.isFinishing());
        Start.settle(4500);
        // A single hop, from the start to the near-customer fix, added to the starting 10.
        String driven = hop(new BigDecimal("10"), metres(39.908, 116.397, 39.9145, 116.4097)).toString();
        assertEquals("js: javascript:navigationEndRefresh('" + driven + "')", answerToThePage(navi));
    }

    @Test
    public void leavingHandsTheKeptLinesToThePage() {
        // the server cannot be reached: the batch's file is kept for the page
        NaviNewActivity navi = open(",\"Host\":\"127.0.0.1:1\"");
        navi.onLocationChange(fix(T0, 39.908, 116.397, 45));
        // The minute-later fix starts a new file while the unsent first one is kept, hence two
        // files.
        navi.onLocationChange(fix(T0 + 61000, 39.910, 116.400, 45));
        Start.settle(1500);
        assertEquals(2, files(navi).size());
        // The kept data is read before exit to build the expected callback text.
        List<String> all = Arrays.asList(LogUtils.getAllFileData(navi, "n1"));
        // Exiting with 1 hands the kept lines to the page through naviCallBack and still answers
        // with navigationEndRefresh.
        navi.onExitPage(1);
        Start.settle(100);
        String driven = navi.drivedRealLength.toString();
        // Expected payload: each file's data and the current file name joined by ||, then mile:0
        // and sjmile set to the screen's driven total, all passed as one quoted JavaScript string.
        String data = all.get(0) + "||" + all.get(1) + "||" + navi.lastFileName + "||mile:0;sjmile:" + driven;
        assertEquals(Arrays.asList("js: javascript:naviCallBack(" + JSONObject.quote(data) + ")"), received("js: javascript:naviCallBack("));
        assertEquals("js: javascript:navigationEndRefresh('" + driven + "')", answerToThePage(navi));
    }

    @Test
    public void backgroundAndBackAreReported() {
        open("");
        // the navigation screen covers the page
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(Start.activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(Start.activity);
        // Pausing and stopping the navigation screen must report type=2 to the server; restarting
        // and resuming it reports type=3, which is the second event line.
        controller.pause().stop();
        String left = await("server event: ", 1).get(0);
        assertTrue(left, left.startsWith("server event: type=2&"));
        controller.restart().resume();
        String back = await("server event: ", 2).get(1);
        assertTrue(back, back.startsWith("server event: type=3&"));
    }
}
