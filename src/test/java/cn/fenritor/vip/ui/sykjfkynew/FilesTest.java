package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;
import android.webkit.CookieManager;

import cn.fenritor.vip.ui.sykjfkynew.updateapk.UpdateApkLogic;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Attachments, downloads, saved pictures and navigation record files. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * All served files sit under this base; the origin in look must match it for the session
     * cookie to apply.
     */
    private static final String URL = "http://127.0.0.1:8686/files/";
    private static final byte[] PDF = "%PDF-1.4 test".getBytes(StandardCharsets.UTF_8);
    private MainActivity activity;
    private Application app;

    @Before
    public void start() {
        Start.setUp(null, null);
        activity = Start.launch(new Intent());
        app = RuntimeEnvironment.getApplication();
        Start.server.put("/files/a.pdf", PDF);
        Start.server.put("/files/c.doc", "doc".getBytes(StandardCharsets.UTF_8));
        Start.server.put("/files/d.xyz", "xyz".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stop() {
        Start.server.stop();
    }

    /**
     * Builds an AccessoryLook payload with one attachment in fjjh: URL in tpdz, type in fjlx, name
     * in fjmc, plus origin. Values are joined into the JSON without escaping, so they must not
     * hold quotes or backslashes.
     */
    private static String look(String url, String type, String name) {
        return "{\"fjjh\":[{\"tpdz\":\"" + url + "\",\"fjlx\":\"" + type + "\",\"fjmc\":\"" + name
                + "\",\"origin\":\"http://127.0.0.1:8686\"}]}";
    }

    private static File downloaded(String name) {
        return new File(UpdateApkLogic.DB_PATH + "/FILE_DOWNLOAD_LOCATION/" + name);
    }

    @Test
    public void accessoryLookDownloadsWithTheSessionCookieAndOpensIt() throws Exception {
        CookieManager.getInstance().setCookie("http://127.0.0.1:8686", "FCC_SESSION=abc");
        Start.call("Native_AccessoryLook", look(URL + "a.pdf", "pdf", "a.pdf"));
        // The cookie set for the origin is sent with the download request.
        assertEquals("FCC_SESSION=abc", Start.server.cookies().get(0));
        assertArrayEquals(PDF, Files.readAllBytes(downloaded("a.pdf").toPath()));
        Intent view = Start.started.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The view intent carries a content URI built from the package name as authority, not a
        // file path, with the MIME type for "pdf".
        assertEquals("content://cn.fenritor.vip.ui.sykjfkynew/external_files/Download/FILE_DOWNLOAD_LOCATION/a.pdf",
                view.getData().toString());
    }

    @Test
    public void accessoryLookTypesAndNames() {
        // A blank type takes the URL's extension.
        Start.call("Native_AccessoryLook", look(URL + "c.doc", "", "c.doc"));
        assertEquals("application/msword", Start.started.get(0).getType());
        // Refused types only toast; a type with no viewer toasts after the download.
        List<String> zip = Start.call("Native_AccessoryLook", look(URL + "a.zip", "zip", "a.zip"));
        List<String> p8 = Start.call("Native_AccessoryLook", look(URL + "a.p8", "P8", "a.p8"));
        // zip and P8 are refused before any request, so the count stays at the one c.doc download;
        // uppercase "P8" is refused like a lowercase type.
        assertEquals(1, Start.server.cookies().size());
        assertEquals("[toast: 暂不支持打开此类文件]", zip.toString());
        assertEquals(zip, p8);
        // xyz is downloaded, which adds a second request, but with no viewer it answers the same
        // toast as a refused type.
        assertEquals(zip, Start.call("Native_AccessoryLook", look(URL + "d.xyz", "xyz", "d.xyz")));
        assertTrue(downloaded("d.xyz").isFile());
        // A name that leaves the download folder downloads nothing.
        Start.call("Native_AccessoryLook", look(URL + "a.pdf", "pdf", "../x"));
        // The count staying at 2 shows "../x" made no request at all.
        assertEquals(2, Start.server.cookies().size());
        assertFalse(new File(UpdateApkLogic.DB_PATH + "/x").exists());
        // Only the c.doc view was ever started; no toast case starts an activity.
        assertEquals(1, Start.started.size());
    }

    @Test
    public void downloadFileAnswersTheSavedPath() throws Exception {
        Start.server.put("/files/b.txt", "hello".getBytes(StandardCharsets.UTF_8));
        List<String> lines = Start.call("Native_DownloadFile",
                "{\"fileUrl\":\"" + URL + "b.txt\",\"fileType\":\"txt\",\"fileName\":\"b.txt\"}");
        // substring(4) strips "ok: " to leave the saved file's absolute path.
        String path = lines.get(0).substring(4);
        assertEquals("ok: " + downloaded("b.txt").getAbsolutePath(), lines.get(0));
        assertEquals("hello", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // A failed download or a name that leaves the folder answers an empty path.
        assertTrue(Start.call("Native_DownloadFile",
                "{\"fileUrl\":\"" + URL + "none.txt\",\"fileType\":\"txt\",\"fileName\":\"n.txt\"}").contains("ok: "));
        assertFalse(downloaded("n.txt").exists());
        // "../b.txt" also answers an empty path and writes nothing into the folder above the
        // download folder.
        assertTrue(Start.call("Native_DownloadFile",
                "{\"fileUrl\":\"" + URL + "b.txt\",\"fileType\":\"txt\",\"fileName\":\"../b.txt\"}").contains("ok: "));
        assertFalse(new File(UpdateApkLogic.DB_PATH, "b.txt").exists());
    }

    @Test
    public void savePictureWritesIntoPicturesAndScansIt() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        byte[] jpeg = "jpegbytes".getBytes(StandardCharsets.UTF_8);
        // The data URI prefix before the Base64 text is accepted and removed before decoding.
        List<String> lines = Start.call("Native_SavePicture", "{\"base64file\":\"data:image/jpeg;base64,"
                + Base64.encodeToString(jpeg, Base64.NO_WRAP) + "\",\"picName\":\"ticket\"}");
        assertTrue(lines.toString(), lines.contains("toast: 保存成功"));
        // The saved name is the prefix, the picName, eight digits, six digits and ".jpg"; exactly
        // one file matches.
        File[] saved = pictures.listFiles((dir, name) -> name.matches("FENRITOR_ticket_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(1, saved.length);
        assertArrayEquals(jpeg, Files.readAllBytes(saved[0].toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // Canonical paths are compared because the broadcast's path and the listed file may spell
        // the same file differently.
        assertEquals(saved[0].getCanonicalPath(), new File(scan.getData().getPath()).getCanonicalPath());
        // A URL is downloaded likewise; a name leaving Pictures fails.
        assertTrue(Start.call("Native_SavePicture", "{\"file\":\"" + URL + "a.pdf\",\"picName\":\"web\"}")
                .contains("toast: 保存成功"));
        File[] web = pictures.listFiles((dir, name) -> name.startsWith("FENRITOR_web_"));
        assertArrayEquals(PDF, Files.readAllBytes(web[0].toPath()));
        // A picName that climbs out of Pictures makes the save fail with a toast.
        assertEquals("[toast: 保存失败]", Start.call("Native_SavePicture",
                "{\"base64file\":\"AAAA\",\"picName\":\"/../../x\"}").toString());
    }

    @Test
    public void navigationDataIsReadAndDeleted() {
        LogUtils.logNavigationToFile(activity, "data_n1_20240101120000.txt", "a");
        // Writing twice to the same file name keeps both lines in that file.
        LogUtils.logNavigationToFile(activity, "data_n1_20240101120000.txt", "b");
        LogUtils.logNavigationToFile(activity, "data_n1_20240101130000.txt", "c");
        LogUtils.logNavigationToFile(activity, "data_n2_20240101120000.txt", "z");
        // Every file of navigation n1 is read, each line followed by "||"; a and b from one file
        // come before c from the other, and n2's file is left out.
        assertEquals("[ok: a||b||c||]", Start.call("Native_getNavigationData", "{\"navigationId\":\"n1\"}").toString());
        // With a name, only that file of the navigation is deleted.
        Start.call("Native_deleteNavigationFile", "{\"navigationId\":\"n1\",\"name\":\"data_n1_20240101130000.txt\"}");
        assertEquals("[ok: a||b||]", Start.call("Native_getNavigationData", "{\"navigationId\":\"n1\"}").toString());
        // Without a name every file of the navigation goes, and reading it then answers an empty
        // string while n2 stays.
        Start.call("Native_deleteNavigationFile", "{\"navigationId\":\"n1\"}");
        assertEquals("[ok: ]", Start.call("Native_getNavigationData", "{\"navigationId\":\"n1\"}").toString());
        assertEquals("[ok: z||]", Start.call("Native_getNavigationData", "{\"navigationId\":\"n2\"}").toString());
    }

    @Test
    public void refusedStorageToastsAndMarksTheTime() {
        String[] media = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO};
        shadowOf(app).denyPermissions(media);
        Start.call("Native_AccessoryLook", look(URL + "a.pdf", "pdf", "a.pdf"));
        // Opening an attachment without media permissions requests them with code 902 instead of
        // downloading.
        assertEquals(902, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("", SharedPreferencesUtils.get(PropertiesUtil.READ_WRITE_MARK));
        long before = System.currentTimeMillis();
        activity.onRequestPermissionsResult(902, media, new int[] {PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Start.settle(100);
        assertTrue(Start.received.contains("toast: 您拒绝了存储权限，文件预览和下载功能将不能正常使用，您可以去设置页面重新授权"));
        // After the denial, READ_WRITE_MARK holds a millisecond time at or after the moment just
        // before the answer.
        assertTrue(Long.parseLong(SharedPreferencesUtils.get(PropertiesUtil.READ_WRITE_MARK)) >= before);
        // No request reached the server, so nothing was downloaded while the permission was
        // missing.
        assertTrue(Start.server.cookies().isEmpty());
    }
}
