package cn.fenritor.vip.ui.sykjfkynew;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.media.AudioRecord;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.jpush.android.api.TagAliasCallback;
import cn.fenritor.vip.ui.sykjfkynew.activity.ResultDialog;
import cn.fenritor.vip.ui.sykjfkynew.entity.SceneryDetailsPicture;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.ProgressDialog;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.FingerprintUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.NaviDataListener;
import cn.fenritor.vip.ui.sykjfkynew.utils.PermissionHelper;

import com.alipay.sdk.app.OpenAuthTask;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity implements PermissionInterface {
    private static final int RESULT = 273;
    public static final int UPDATE_HEAR_IMG = 100, PICK_IMG = 101;
    //拍照
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    public ResultDialog mResultDialog;
    public String mResultString;


    // 防止用户重复点击操作
    private static long lastClickTime = 0;
    /**
     * Window in milliseconds for the repeated-click guard. lastClickTime is static, so the window
     * is shared by every instance of this activity rather than kept per screen.
     */
    private static final int MIN_DELAY_TIME = 2000;

    public static Tencent mTencent;

    Handler phoneNumberHandler;
    private String takePhotoPath;

    private RelativeLayout title_rl1;
    private RelativeLayout title_rl2;
    private ImageView back_img;
    private RelativeLayout back2_img;


    private TextView title_tv;
    private RelativeLayout close1_text_layout;
    private RelativeLayout close1_img;
    private TextView close1_textview;
    private RelativeLayout close2_text_layout;
    private RelativeLayout close2_img;
    private TextView close2_textview;

    SceneryDetailsPicture sceneryDetailsPicture;


    private FingerprintUtil fingerprintUtil;

    private RelativeLayout mainErrorLayout;
    private TextView mainErrorText2;
    private TextView mainErrorReload;

    private PermissionHelper permissionHelper;

    PermissionsResultCallback filesCallback;

    private static final int NAVI_ACCESS_LOCATION_NOTICATION = 666;
    private static final int NAVI_ACCESS_LOCATION_BACKGROUND = 667;
    private static final int Navi_REQUEST_CODE = 777;
    private static final int AI_AUDIO = 901;
    private static final int FILIS_ACCESS_COARSE_WRITE = 902;
    private static int COMMON_ACCESS_PERMISSION = 888;
    private static final int START = 1;
    private static final int END = 4;
    private static final int CALENDAR_ACCESS_READ_WRITE = 985;
    private static final int CAMERA_ACCESS_READ_WRITE = 986;
    private static final int SENDSMS_ACCESS_READ_WRITE = 987;
    private static final int PICTRUE_ACCESS_SAVE = 988;
    private static final int CAMERA_ACCESS_CODE = 990;
    private static final int NOTICE_ACCESS_CODE = 991;
    private static final int MICROPHONE_CODE = 992;
    private static final int BoardScanner_REQUEST_CODE = 992;
    private static final int BoardScanner_PERMISSION_REQUEST_CODE = 993;
    private boolean flag;
    private AudioRecord audioRecord;
    /**
     * Final fields with no initializer here must be assigned exactly once in every constructor, or
     * the class will not compile. The same holds for mHandler, the two tag and alias callbacks,
     * openAuthCallback and timer.
     */
    private final int BUFFER_SIZE;
    /**
     * Atomic flags let the audio thread and the UI thread see each other's writes without extra
     * locking.
     */
    private AtomicBoolean isEnd;
    private AtomicBoolean isStartRecord;
    private AtomicBoolean isRecording;
    private Thread aiThread; // 音频线程
    private AiHandle aiHandle;  // ai能力调用句柄
    private Handler aiHandler;
    private CoreListener coreListener;
    private AiListener edListener;

    private NaviDataListener mNaviDataListener;

    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN = 3000;  // 读取手机状态权限


    private static final int PERMISSIONS_REQUEST_CODE = 1003;    // 权限申请自定义码

    GenTokenListener mListener;
    GenAuthnHelper mGenAuthnHelper;
    private String mAccessToken;
    private String mSecurityphonep;
    private static final int CMCC_SDK_REQUEST_LOGIN_AUTH_CODE = 3333;
    /**
     * A boxed Boolean starts as null, so unboxing it in a plain condition throws
     * NullPointerException until it has been set.
     */
    Boolean oneKeyLoginFlag;


    // 语音唤醒对象
    private VoiceWakeuper mIvw;
    private WakeuperListener mWakeuperListener;
    boolean mIvwFlag;

    private final Handler mHandler;

    //   设置标签
    private final static int MSG_SET_TAGS = 1002;
    //   设置别名
    private final static int MSG_SET_ALIAS = 1001;
    private final TagAliasCallback mTagsCallback;
    private final TagAliasCallback mAliasCallback;

    /**
     * Single-method callback that receives one boolean result. filesCallback holds an instance of
     * it.
     */
    public interface PermissionsResultCallback {
        public void resultCallback(boolean result);
    }

    GenAuthThemeConfig.Builder themeConfigBuilder;


    private static final int WRITE_BY_RECORDING = 2;
    private static final int WRITE_BY_READFILE = 3;

    Dialog alertDialog;
    AlertDialog dialog = null;
    ProgressDialog dialogA;

    IWXAPI wxShareApi;
    final OpenAuthTask.Callback openAuthCallback;

    /**
     * This also starts as null, as alreadyCheckUpdate does, so neither may be unboxed before
     * assignment.
     */
    Boolean isActiveBack;
    private Boolean alreadyCheckUpdate;

    BroadcastReceiver netReceiver;
    BroadcastReceiver wxReceiver;

    private long firstTime;
    private final Timer timer;
    /**
     * A TimerTask can be scheduled only once, so a fresh task has to be created each time before
     * it is handed to timer. The timer itself stays the same object.
     */
    private TimerTask task;
    private int reqNum;
    Handler handler;

}
