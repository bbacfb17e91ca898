/*
 * Checks voice wake-up through the native calls Native_InitAiFunction, Native_StartAIWakeup and
 * Native_StopAIWakeup, whose JSON picks an SDK. "versions":"new" selects AIKit, which makes a work
 * folder and reports its auth code; otherwise the older SDK's wakeuper is started. Init has to
 * come first: a refused or missing init leaves start doing nothing or answering a toast, and only
 * an active wake-up follows the activity's stop and restart. A fresh launch before each test and a
 * server stop after it keep the tests apart.
 */
package cn.fenritor.vip.ui.sykjfkynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;

import com.iflytek.aikit.core.AiHelper;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.VoiceWakeuper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Voice wake-up: the new AIKit and the older SDK. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * The activity from this test's launch, read by reflection for its wake-up state.
     */
    private MainActivity activity;

    @Before
    public void start() {
        Start.setUp(null, null);
        activity = Start.launch(new Intent());
    }

    @After
    public void stop() {
        Start.server.stop();
    }

    @Test
    public void newSdkInitMakesTheWorkFolderAndReportsTheRefusal() throws Exception {
        List<String> lines = Start.call("Native_InitAiFunction",
                "{\"versions\":\"new\",\"appID\":\"a1\",\"apiKey\":\"k\",\"apiSecret\":\"s\"}");
        // With full credentials the refusal code from AiHelper.AUTH_REFUSED is passed to
        // registerAIVError; the work folders are still created.
        assertTrue(lines.toString(), lines.contains("js: javascript:registerAIVError(" + AiHelper.AUTH_REFUSED + ")"));
        File work = new File(CacheData.getInstance().aiPath);
        assertTrue(new File(work, "ivw").isDirectory());
        String log = new String(Files.readAllBytes(new File(work, "aikit/aeeLog.txt").toPath()), "UTF-8");
        // The log shows the work dir with a trailing "/", as the path string built from the File
        // plus "/".
        assertTrue(log, log.contains("appId=a1 workDir=" + work + "/"));
        // Refused: no AI thread, so starting wake-up does nothing.
        Start.call("Native_StartAIWakeup", "{}");
        // A refused init leaves aiHandler null, which is why the start call changes nothing.
        assertNull(ReflectionHelpers.getField(activity, "aiHandler"));

        // Without appID the answer is an empty registerAIVError plus the "check the AI settings"
        // toast.
        lines = Start.call("Native_InitAiFunction", "{\"versions\":\"new\",\"apiKey\":\"k\"}");
        assertEquals(Arrays.asList("js: javascript:registerAIVError()", "toast: 请检查AI相关配置参数"), lines);
    }

    @Test
    public void oldSdkInitStartsAndStopsTheWakeuper() {
        List<String> lines = Start.call("Native_InitAiFunction", "{\"appId\":\"old1\"}");
        // A plain appId selects the old SDK, which reports both abilities in one comma-joined
        // string.
        assertEquals(Arrays.asList("js: javascript:registerAIVoiceSuccess('AI_WAKEUP,AI_SPEECH')"), lines);
        Start.call("Native_StartAIWakeup", "{}");
        VoiceWakeuper wakeuper = VoiceWakeuper.getWakeuper();
        assertTrue(wakeuper.isListening());
        Map<String, String> params = ReflectionHelpers.getField(wakeuper, "params");
        // The wakeuper's parameters are read by reflection to check the threshold, the asset
        // resource and the audio file under the msc folder.
        assertEquals("0:1500", params.get("ivw_threshold"));
        assertTrue(params.get("ivw_res_path").contains("ivw/ve_5f238fff.jet|assets"));
        assertEquals(new File(activity.getExternalFilesDir("msc"), "ivw.wav").getPath(), params.get("ivw_audio_path"));
        // Leaving the app stops listening, coming back resumes it.
        Start.controller.pause().stop();
        assertFalse(wakeuper.isListening());
        Start.controller.restart().resume();
        assertTrue(wakeuper.isListening());
        Start.call("Native_StopAIWakeup", "{}");
        assertFalse(wakeuper.isListening());
    }

    @Test
    public void startBeforeTheOldSdkIsReadyShowsTheToastAndResumesNothing() {
        // A fresh process: createUtility never ran.
        ReflectionHelpers.setStaticField(SpeechUtility.class, "utility", null);
        ReflectionHelpers.setStaticField(VoiceWakeuper.class, "wakeuper", null);
        List<String> lines = Start.call("Native_InitAiFunction", "{}");
        assertEquals(Arrays.asList("js: javascript:registerAIVError()", "toast: 请检查AI相关配置参数"), lines);
        // Starting without a wakeuper answers only the "wake-up not initialised" toast.
        assertEquals(Arrays.asList("toast: 唤醒未初始化"), Start.call("Native_StartAIWakeup", "{}"));
        // Wake-up is not on, so leaving and coming back resume nothing.
        assertFalse((Boolean) ReflectionHelpers.getField(activity, "mIvwFlag"));
        Start.controller.pause().stop();
        Start.controller.restart().resume();
    }

    @Test
    public void refusedMicrophoneAnswersAnError() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Start.call("Native_InitAiFunction", "{\"appId\":\"old1\"}");
        // The init asks for the microphone with request code 901; the denial is answered with that
        // same code.
        assertEquals(901, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(901, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        Start.settle(200);
        // Takes the last two received lines, an empty error and the "you refused the microphone
        // permission" toast.
        List<String> tail = Start.received.subList(Start.received.size() - 2, Start.received.size());
        assertEquals("error: ", tail.get(0));
        assertTrue(tail.get(1).startsWith("toast: 您拒绝了麦克风权限"));
    }
}
