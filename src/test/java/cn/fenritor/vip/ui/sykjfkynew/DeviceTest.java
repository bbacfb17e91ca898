/*
 * Robolectric tests that drive device-related bridge actions of MainActivity and check what the
 * page is answered, which intents the activity starts, and state kept in shadows or fake
 * providers. Each test calls start first, and stop shuts Start.server after each test. Some
 * actions answer at once in the list returned by call; others answer later, after an activity
 * result, and those answers are read from Start.received through answer or last. Results from the
 * camera, picker and scanner are simulated by writing files to the output URI and passing results
 * back with shadowOf(...).receiveResult. Provider stands in for content providers registered under
 * chosen authorities, so tests can read the rows and badge extras the app wrote.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.GridView;


import cn.fenritor.vip.ui.sykjfkynew.libary.photo.PhotoPicker;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.PhotoPickerActivity;
import cn.fenritor.vip.ui.sykjfkynew.scanner.CustomerScannerActivity;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Device jobs: camera, pictures, scanner, fingerprint, calendar, SMS, microphone, notifications, badge, market. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * The settings string goes straight to Start.setUp; most tests pass null, and the agreement
     * test passes one flag. The launched activity is kept because results and permission answers
     * must reach this same instance.
     */
    private void start(String settings) {
        Start.setUp(null, settings);
        activity = Start.launch(new Intent());
    }

    @After
    public void stop() {
        Start.server.stop();
    }

    /** A bridge call; the JSON is written with ' for ". */
    private static List<String> call(String type, String json) {
        // Because every apostrophe becomes a double quote, JSON written through this helper cannot
        // hold an apostrophe inside a value.
        return Start.call(type, json.replace('\'', '"'));
    }

    /** The page's last answer, waiting up to 5 s for one. */
    private static String answer() {
        // The scan runs before the first wait, since wait++ and Start.settle(100) run only after
        // each pass, so 50 passes give about 5 seconds. Each pass walks newest first, so the
        // latest ok or error line wins and toast or js lines are skipped. Returning "none" makes a
        // failing assertEquals show a readable value.
        for (int wait = 0; wait < 50; wait++, Start.settle(100)) {
            for (int i = Start.received.size() - 1; i >= 0; i--) {
                if (Start.received.get(i).matches("(ok|error): .*")) {
                    return Start.received.get(i);
                }
            }
        }
        return "none";
    }

    private static String last() {
        // Unlike answer, this settles once and returns the newest line of any kind; with nothing
        // received it throws IndexOutOfBoundsException.
        Start.settle(100);
        return Start.received.get(Start.received.size() - 1);
    }

    private static Intent started() {
        // Throws when no activity has been started yet.
        return Start.started.get(Start.started.size() - 1);
    }

    /**
     * Pixels are black where the matrix bit is set and white elsewhere; a null matrix gives an
     * all-white image. The matrix is read as get(x, y), so it must be at least width by height.
     * PNG is lossless, so the quality argument has no effect.
     */
    private static byte[] png(int width, int height, BitMatrix code) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, code != null && code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The camera app writes the photo to the file behind the output URI. */
    private void cameraWrites(Intent capture, byte[] photo) throws Exception {
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The first path segment picks the folder: "cache" maps to the cache directory, any other
        // root to the external files directory.
        String root = uri.getPathSegments().get(0);
        File dir = "cache".equals(root) ? app.getCacheDir() : app.getExternalFilesDir(null);
        // The substring drops the leading slash, the root and the following slash: for a path
        // "/cache/p.jpg" the root "cache" has length 5, so the file name starts at index 7 and is
        // "p.jpg". Any folder left in the remaining path must already exist, or FileOutputStream
        // fails.
        try (FileOutputStream out = new FileOutputStream(new File(dir, uri.getPath().substring(root.length() + 2)))) {
            out.write(photo);
        }
    }

    @Test
    public void takePhotoAnswersTheCompressedPhotoOrTheThumbnail() throws Exception {
        start(null);
        // With onlyRequestPermission "1" the action returns no line at all, so the empty list is
        // the whole answer.
        assertEquals("[]", call("Native_TakePhoto", "{'onlyRequestPermission':'1'}").toString());
        call("Native_TakePhoto", "{}");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started().getAction());
        // The camera writes a 3000 by 600 white PNG into the file named by EXTRA_OUTPUT before the
        // result arrives, as a real camera app would.
        cameraWrites(started(), png(3000, 600, null));
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, null);
        // substring(4) strips the "ok: " prefix, leaving the Base64 image.
        byte[] photo = Base64.decode(answer().substring(4), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The width is cut to 2048 and the height keeps the aspect ratio: 600 × 2048 / 3000 =
        // 409.6, which comes out as 410.
        assertEquals("2048x410", sent.getWidth() + "x" + sent.getHeight());

        call("Native_TakePhoto", "{'onlyRequestPermission':'0'}");
        // With onlyRequestPermission "0" the capture intent carries no output URI, so the photo
        // comes back only as the "data" thumbnail extra.
        assertNull(started().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        // Bytes 1 to 3 of a PNG file's signature read "PNG", which shows the thumbnail is sent
        // PNG-encoded.
        assertEquals("PNG", new String(Base64.decode(answer().substring(4), Base64.DEFAULT), 1, 3));
    }

    @Test
    public void imagePickerAnswersEachChosenImage() throws Exception {
        start(null);
        call("Native_GetImagePicker", "{'maxCount':'3'}");
        Intent pick = started();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        // The page's maxCount reaches the system picker as its maximum selection.
        assertEquals(3, pick.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        // Robolectric's MediaStore reads a stand-in bitmap for each URI; the app sends it as JPEG
        ClipData chosen = ClipData.newRawUri("images", Uri.parse("content://media/picker/1"));
        chosen.addItem(new ClipData.Item(Uri.parse("content://media/picker/2")));
        Intent result = new Intent();
        result.setClipData(chosen);
        // Several chosen images arrive in the result's ClipData, one item per URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        // The answer is a JSON array with one Base64 string per chosen URI, in the order given.
        JSONArray images = new JSONArray(answer().substring(4));
        assertEquals(2, images.length());
        // A first byte of 0xFF is the start of a JPEG stream, so the second image was sent
        // JPEG-encoded.
        assertEquals((byte) 0xFF, Base64.decode(images.getString(1), Base64.DEFAULT)[0]);

        // one image: the picker is in single-select mode and answers with the URI alone
        Start.received.clear();
        call("Native_GetImagePicker", "{'maxCount':'1'}");
        // With a maximum of 1 the extra is left out, so getIntExtra returns its default 0 and the
        // picker stays single-select.
        assertEquals(0, started().getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picker/3")));
        assertEquals(1, new JSONArray(answer().substring(4)).length());
    }

    @Test
    public void pickerScreenReturnsTheChosenPathsAndTheAppSendsTheirBytes() throws Exception {
        start(null);
        // below Android 13 the app starts the picker screen so
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(activity, 100);
        Intent pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent).setup().get();
        ((GridView) picker.findViewById(R.id.photo_picker_grid)).performItemClick(null, 0, 0);
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        byte[] photo = png(20, 20, null);
        cameraWrites(capture, photo);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        // Pressing done finishes the picker with the chosen paths in its result intent.
        picker.findViewById(R.id.photo_picker_done).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is passed back under the same intent it was started with, as the
        // system would deliver it.
        shadowOf(activity).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The answer carries the captured bytes unchanged: a one-element array of their NO_WRAP
        // Base64, with no recompression.
        assertEquals(new JSONArray().put(Base64.encodeToString(photo, Base64.NO_WRAP)).toString(), answer().substring(4));
    }

    @Test
    public void scannerReadsTheQrCodeTheCameraSaw() throws Exception {
        start(null);
        call("Native_BoardScanner", "{}");
        Intent scan = started();
        assertEquals(CustomerScannerActivity.class.getName(), scan.getComponent().getClassName());
        // Setting up the scanner makes it start a capture at once; the test picks that intent up
        // next.
        CustomerScannerActivity scanner = Robolectric.buildActivity(CustomerScannerActivity.class, scan).setup().get();
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // A 240 by 240 QR code encoding "BOARD-42" is written where the capture intent's output
        // URI points.
        cameraWrites(capture, png(240, 240, new QRCodeWriter().encode("BOARD-42", BarcodeFormat.QR_CODE, 240, 240)));
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(scanner.isFinishing());
        // The scanner's own result code and intent are passed to the main activity as the answer
        // to the scan request.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("ok: BOARD-42", answer());
    }

    @Test
    public void fingerprintSwitchFollowsTheSavedMembersAndChecksAnswer() {
        start(null);
        String check = "{'func':'CheckSupport','member':{'clkid':'C1','hyid':'H1'}}";
        // With no fingerprint feature, secure lock screen, detected hardware or enrolled finger,
        // both support and open are "0".
        assertEquals("ok: {\"support\":\"0\",\"open\":\"0\"}", call("Native_FingerPrints", check).get(0));
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        ((ShadowKeyguardManager) Shadow.extract(activity.getSystemService(KeyguardManager.class))).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // support and open as two digits
        assertEquals("10", call("Native_FingerPrints", check).get(0).replaceAll("\\D", ""));
        call("Native_FingerPrints", check.replace("CheckSupport", "SaveFingerPrint"));
        // After SaveFingerPrint the same member reads open as "1".
        assertEquals("11", call("Native_FingerPrints", check).get(0).replaceAll("\\D", ""));
        // Changing only hyid reads open as "0", so the saved switch is tied to the member values
        // including hyid.
        assertEquals("10", call("Native_FingerPrints", check.replace("H1", "H2")).get(0).replaceAll("\\D", ""));
        call("Native_FingerPrints", check.replace("CheckSupport", "DeleteFingerPrint"));
        // DeleteFingerPrint turns the switch off again for that member.
        assertEquals("10", call("Native_FingerPrints", check).get(0).replaceAll("\\D", ""));

        call("Native_FingerPrints", "{'func':'FingerprintValid'}");
        fingerprints.authenticationSucceeds();
        // A successful match answers "ok: 1" and a failed match "ok: 0".
        assertEquals("ok: 1", answer());
        call("Native_FingerPrints", "{'func':'FingerprintValid_Pay'}");
        fingerprints.authenticationFails();
        assertEquals("ok: 0", answer());
        call("Native_FingerPrints", "{'func':'FingerprintValid_Pay','isUseMobile':'1'}");
        // With isUseMobile "1" a dialog is shown; its neutral button answers "ok: 2", which is
        // then the newest received line.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("ok: 2", last());
    }

    /** The phone's calendar provider (a table per path; it may refuse inserts), or its launcher. */
    public static class Provider extends ContentProvider {
        /**
         * Tables are keyed by the URI's first path segment, so the events and reminders URIs each
         * get their own list.
         */
        final Map<String, List<ContentValues>> tables = new HashMap<>();
        boolean refuse;
        /**
         * Ids come from one counter shared by all tables, so an id is never reused across events
         * and reminders.
         */
        long lastId;
        Bundle badge;

        List<ContentValues> rows(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title"});
            for (ContentValues row : rows(uri)) {
                cursor.addRow(new Object[]{row.get("_id"), row.get("title")});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // The id is taken before refuse is checked, so a refused insert still uses up one id.
            row.put("_id", ++lastId);
            // When refuse is set the row is not stored and null is returned; otherwise the URI
            // gets the new id appended.
            return refuse || !rows(uri).add(row) ? null : ContentUris.withAppendedId(uri, lastId);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes the row whose _id matches the id at the end of the URI and answers 1 when
            // one was removed, else 0.
            return rows(uri).removeIf(row -> row.getAsLong("_id") == ContentUris.parseId(uri)) ? 1 : 0;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only a "change_badge" call keeps its extras; any other method clears badge to null.
            badge = "change_badge".equals(method) ? extras : null;
            return null;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Update changes nothing and reports 0 rows.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private static Provider provider(String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        // Building the provider with this ProviderInfo registers it under the authority, so the
        // app's ContentResolver calls under that authority reach it.
        return Robolectric.buildContentProvider(Provider.class).create(info).get();
    }

    private static String titles(Provider calendar) {
        List<String> titles = new ArrayList<>();
        // Titles come out in insertion order, which makes replacements visible as moves to the
        // end.
        for (ContentValues event : calendar.rows(CalendarContract.Events.CONTENT_URI)) {
            titles.add(event.getAsString("title"));
        }
        return titles.toString();
    }

    @Test
    public void localNotificationAddsReplacesAndDeletesCalendarEvents() {
        start(null);
        Provider calendar = provider(CalendarContract.AUTHORITY);
        call("Native_LocalNotification", "{'opt':'I','lzbt':'Flight','lznr':'CA1','lzsj':'25-03-01 08:00:00'}");
        call("Native_LocalNotification", "{'opt':'I','lzbt':'Hotel','lznr':'H','lzsj':'25-03-01 20:00:00'}");
        assertEquals("[Flight, Hotel]", titles(calendar));
        // The first reminder's event_id equals the first event's _id, so each insert writes the
        // event and then a reminder pointing at it.
        assertEquals(calendar.rows(CalendarContract.Events.CONTENT_URI).get(0).getAsLong("_id"),
                calendar.rows(CalendarContract.Reminders.CONTENT_URI).get(0).getAsLong("event_id"));
        // lzybt names the event to replace; update in the fake provider changes nothing, so the
        // replacement shows up as the old title gone and "Flight2" appended last.
        call("Native_LocalNotification", "{'opt':'U','lzybt':'Flight','lzbt':'Flight2','lznr':'CA2','lzsj':'25-03-02 08:00:00'}");
        assertEquals("[Hotel, Flight2]", titles(calendar));
        // Deletion finds the event by its lzbt title.
        call("Native_LocalNotification", "{'opt':'D','lzbt':'Hotel'}");
        assertEquals("[Flight2]", titles(calendar));

        // the provider refuses: the calendar app's insert screen
        ComponentName calendarApp = new ComponentName("com.android.calendar", "com.android.calendar.EditEvent");
        IntentFilter filter = new IntentFilter(Intent.ACTION_INSERT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        // An activity accepting ACTION_INSERT on content URIs is registered so the fallback intent
        // can resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(calendarApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(calendarApp, filter);
        calendar.refuse = true;
        // Once the provider refuses the insert, the app starts the calendar app's insert screen
        // with the event's title instead.
        call("Native_LocalNotification", "{'opt':'I','lzbt':'Taxi','lznr':'T','lzsj':'25-03-03 08:00:00'}");
        assertEquals(Intent.ACTION_INSERT, started().getAction());
        assertEquals("Taxi", started().getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void smsAndMicrophoneAnswerOnceGranted() {
        start(null);
        // Both actions answer at once, and the returned list holds their whole answer.
        assertEquals("[ok: success]", call("Native_SendMsg", "{}").toString());
        assertEquals("[ok: OK]", call("Native_getRecordAudio", "{}").toString());
    }

    @Test
    public void openPushReportsTheSwitchOrOpensTheSettings() {
        start(null);
        // opt "2" reports the notification switch by calling checkPushIsOpen in the page;
        // notifications start out enabled, so it reports "1".
        assertEquals("[js: javascript:checkPushIsOpen('1')]", call("Native_OpenPush", "{'opt':'2'}").toString());
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("[js: javascript:checkPushIsOpen('0')]", call("Native_OpenPush", "{'opt':'2'}").toString());
        // opt "1" opens this app's notification settings page, with the package name as the
        // APP_PACKAGE extra.
        call("Native_OpenPush", "{'opt':'1'}");
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started().getAction());
        assertEquals(app.getPackageName(), started().getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void badgeNumberGoesToTheLauncher() {
        start(null);
        // A fake launcher provider is registered under the authority the app calls for badges.
        Provider launcher = provider("com.huawei.android.launcher.settings");
        call("Native_GetBadgeNum", "{'wdNum':5}");
        assertEquals(5, launcher.badge.getInt("badgenumber"));
        // The badge extras carry the count under "badgenumber" and the launched activity's class
        // name under "class".
        assertEquals(MainActivity.class.getName(), launcher.badge.getString("class"));
    }

    @Test
    public void appMarketOpensTheMakersMarket() {
        start(null);
        call("Native_OpenThirdApp", "{'scene':'toAppMarket'}");
        // By default the market URI names this package and the intent has no package, so any
        // market app may handle it.
        assertEquals("market://details?id=" + app.getPackageName() + "|null", started().getDataString() + "|" + started().getPackage());
        // Setting Build.BRAND through reflection changes which market package the app targets.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Redmi");
        call("Native_OpenThirdApp", "{'scene':'toAppMarket'}");
        assertEquals("com.xiaomi.market", started().getPackage());
    }

    @Test
    public void agreementSetsUpTheSdksAndAsksForNotifications() {
        // "SFYYSD=1" is passed as the settings string for this test only.
        start("SFYYSD=1");
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        // INITFLAG is empty before the agreement and becomes "1" once Native_Agreement has run.
        assertEquals("", SharedPreferencesUtils.get("INITFLAG"));
        List<String> lines = call("Native_Agreement", "{}");
        assertEquals("1", SharedPreferencesUtils.get("INITFLAG"));
        // One returned line calls registIDReceiveSuccess in the page with an id starting "ADM_".
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("js: javascript:registIDReceiveSuccess('ADM_")));
        assertEquals(991, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED; a denial leaves a toast as the newest line.
        activity.onRequestPermissionsResult(991, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{-1});
        assertTrue(last().startsWith("toast: 您拒绝了通知权限"));
    }

    @Test
    public void refusedPermissionToastsAndTheCalendarExplanationShowsOnce() {
        start(null);
        shadowOf(app).denyPermissions("android.permission.CAMERA");
        // With the camera denied, the action first toasts an explanation and requests the
        // permission with code 990.
        assertTrue(call("Native_TakePhoto", "{}").get(0).startsWith("toast: 为了您更好的体验"));
        assertEquals(990, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(990, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertTrue(last().startsWith("toast: 您拒绝了相机权限"));

        activity.permissionsAlert(activity, "日历说明", 985, v -> activity.requestPermissions(new String[]{"c"}, 985));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button runs the given listener, which requests the permission with code
        // 985.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle(100);
        assertEquals(985, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A second alert for the same code shows no dialog and only toasts the settings hint.
        activity.permissionsAlert(activity, "日历说明", 985, null);
        assertEquals("toast: 请到设置-应用管理-权限管理中开启“访问日历”权限！", last());
        // The latest dialog is still the first one, which confirms no second dialog was created.
        assertTrue(ShadowAlertDialog.getLatestDialog() == dialog);
    }
}
