package cn.fenritor.vip.ui.sykjfkynew;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.fenritor.vip.ui.sykjfkynew.activity.NaviNewActivity;
import cn.fenritor.vip.ui.sykjfkynew.activity.SingleRouteCalculateActivity;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.entity.GaodeNaviPoi;
import cn.fenritor.vip.ui.sykjfkynew.scanner.CustomerScannerActivity;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.tokenValidate.HttpUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.NaviDataListener;
import cn.fenritor.vip.ui.sykjfkynew.utils.PermissionHelper;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;

import cordova.vetech.plugin.commontools.commonTools;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements PermissionInterface {
    private ImageView back_img;
    private RelativeLayout back2_img;
    private TextView title_tv;
    private RelativeLayout title_rl1;
    private RelativeLayout title_rl2;
    private TextView close1_textview;
    private RelativeLayout close1_text_layout;
    private RelativeLayout close1_img;
    private TextView close2_textview;
    private RelativeLayout close2_text_layout;
    private RelativeLayout close2_img;
    private PermissionHelper permissionHelper;
    private static int COMMON_ACCESS_PERMISSION = 888;
    private NaviDataListener mNaviDataListener;
    private RelativeLayout mainErrorLayout; //加载失败显示该布局
    private TextView mainErrorReload;//加载失败重新加载的按钮
    private TextView mainErrorText2;//加载失败显示文字
    Boolean isActiveBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置主页面布局，
        setContentView(R.layout.webview_load_layout);
        super.init();
        //最上层的title layout
        title_rl1= (RelativeLayout) findViewById(R.id.open_web_url_activity_top1_layout);
        //第二层的title
        title_rl2= (RelativeLayout) findViewById(R.id.open_web_url_activity_top2_layout);
        //返回按钮
        back_img = (ImageView) findViewById(R.id.open_web_url_activity_back_img);
        back2_img = (RelativeLayout) findViewById(R.id.open_web_url_activity_img);
        //标题
        title_tv = (TextView) findViewById(R.id.open_web_url_activity_title);
        //关闭按钮
        close1_img = (RelativeLayout) findViewById(R.id.open_web_url_activity_close_img);
        close2_img = (RelativeLayout) findViewById(R.id.open_web_url_activity_right_close_img);
        close1_text_layout = (RelativeLayout) findViewById(R.id.open_web_url_activity_close_text_layout);
        close1_textview = (TextView) findViewById(R.id.open_web_url_activity_close_textview);

        close2_text_layout = (RelativeLayout) findViewById(R.id.open_web_url_activity_right_close_text_layout);
        close2_textview = (TextView) findViewById(R.id.open_web_url_activity_right_close_textview);
        //加载失败显示该布局
        mainErrorLayout = (RelativeLayout) findViewById(R.id.main_error_layout);
        //加载失败显示布局的中间文字
        mainErrorText2 = (TextView) findViewById(R.id.main_error_text2);
        //加载失败重新加载按钮
        mainErrorReload = (TextView) findViewById(R.id.main_error_reload);
        mainErrorReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainErrorLayout.setVisibility(View.GONE);
                loadUrl(launchUrl);
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        back2_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        CacheData.context = MainActivity.this;
        CacheData.getInstance().packageName = this.getPackageName();
        CacheData.getInstance().h5IsAlready=false;
        Intent thisIntent = getIntent();
        initJumpData(thisIntent);
        initJpushData(thisIntent, true);
        initReceiver();
        //初始化一键登录的sdk
        initPhoneNumberSDK();
        //初始化一键登录requestPreLogin需要提前调用
        initPhoneNumberView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        String compId=SharedPreferencesUtils.get(PropertiesUtil.COMPID);
        if(("HAJJ".equals(compId))||("JZCTBPRO".equals(compId))||("HBSL".equals(compId))){
            if(("HAJJ".equals(compId))||("JZCTBPRO".equals(compId))){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        //HAJJ、SZPT 平台采用loadUrlToH5Page 加载方式
        if(("HAJJ".equals(compId))||("SZPT".equals(compId))){
            loadUrlToH5Page();
        }else{
            //用于默认打开APP首页配置
            loadUrl(launchUrl);
        }

        openThirdUrl();
        String sfyysd= SharedPreferencesUtils.get(PropertiesUtil.SFYYSD);
        String initFlag=SharedPreferencesUtils.get(PropertiesUtil.INITFLAG);
        if("1".equals(initFlag) || !"1".equals(sfyysd)) {
            initSdkData(false);
            initAppApkUpdate();
        }
        setNaviDataListener(new NaviDataListener() {
            @Override
            public void onDataReceived(String data) {
                String callBackReturnJs = "javascript:naviCallBack(" + JSONObject.quote(data).replace("%", "\\u0025") + ")";
                loadUrl(callBackReturnJs);
            }
        });


        //Hybird交互 h5调用原生的事件
        commonTools.IonicBroadcastListener ionicBroadcastListener = new commonTools.IonicBroadcastListener() {
            @Override
            public void callback(String jiekou, final JSONArray params, CallbackContext callbackContext) {

                if (params != null && params.length() > 0) {
                    try {
                        String type = params.getString(0);
                        String objStr = "";
                        if (params.length() > 1) {
                            objStr = params.getString(1);
                            LogUtils.d(objStr);
                        }

                        switch (type) {
                            case "Native_AccessoryLook":
                                /**
                                 * 附件查看
                                 */
                                CacheData.getInstance().fileOptType = "1";
                                COMMON_ACCESS_PERMISSION = 902;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_DownloadFile":
                                /**
                                 * 文件下载
                                 */
                                CacheData.getInstance().fileOptType = "2";
                                COMMON_ACCESS_PERMISSION = 902;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_WeChatShare":
                                /**
                                 *微信分享功能入口
                                 * */
                                wxShareNwe(objStr, callbackContext);
                                break;
                            case "Native_Wxwork":
                                /**
                                 *企业微信分享功能入口
                                 * */
                                wxWorkShare(objStr, callbackContext);
                                break;
                            case "Native_QQShare":
                                /**
                                 *qq分享功能入口
                                 * */
                                qqShare(objStr, callbackContext);
                                break;
                            case "Native_DingDingShare":
                                /**
                                 *钉钉分享功能入口
                                 * */
                                dingdingShare(objStr, callbackContext);
                                break;
                            case "Native_GetPostInfo":
                                /**
                                 * 微信电子发票功能入口
                                 */
                                wxInvocie(objStr, callbackContext);
                                break;
                            case "Native_OpenPush":
                                openNotificationSettingsForApp(objStr, callbackContext);
                                break;
                            case "Native_GetDingdingAuthCode":
                                getDingdingAuthCode(objStr, callbackContext);
                                break;
                            case "Native_GetQywxAuthCode":
                                getWXWORKAuthCode(objStr, callbackContext);
                                break;
                            case "Native_GetFeishuAuthCode":
                                getFeishuAuthCode(objStr, callbackContext);
                                break;
                            case "Native_GetUmcAuthCode":
                                getLocalPhoneNumber(objStr, callbackContext);
                                break;
                            case "Native_getRecordAudio":
                                /*接收js端是否需要语音转文字*/
                                CacheData.getInstance().callbackContext = callbackContext;
                                COMMON_ACCESS_PERMISSION = 992;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_TakePhoto":
                                /**
                                 * 调用相机并且且返回结果入口
                                 */
                                COMMON_ACCESS_PERMISSION = 990;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_PushFisnish":
                                /**
                                 * 有推送信息将推送内容传递给C客户端功能入口
                                 */
                                pushHelperLoadingFisnish();
                                break;
                            case "Native_GetBadgeNum":
                                /**
                                 * 将C客户端角标清除功能入口
                                 */
                                pushHelperSetBadge(objStr);
                                break;
                            case "Native_LocalNotification":
                                /**
                                 * 本地通知C客户端消息列表刷新功能入口
                                 */
                                localNotifty(objStr, callbackContext);
                                break;
                            case "Native_SendMsg":
                                /**
                                 * 发送短信
                                 */
                                sendMsgNotify(objStr, callbackContext);
                                break;
                            case "Native_InitAiFunction":
                                /*AI*/
                                initAiFunction(objStr, callbackContext);
                                break;
                            case "Native_StartAIWakeup":
                                /*开始唤醒*/
                                startWakeup();
                                break;
                            case "Native_StopAIWakeup":
                                /*结束唤醒*/
                                stopWakeup();
                                break;
                            case "Native_BoardScanner":
                                scanner(objStr, callbackContext);
                                break;
                            case "Native_FingerPrints":
                                /**
                                 * 指纹功能入口
                                 */
                                fingerprintOperation(objStr, callbackContext);
                                break;
                            case "Native_GetImagePicker":
                                /**
                                 * 扫描功能入口Native_GetImagePicker
                                 */
                                cameraNotifty(objStr, callbackContext);
                                break;
                            case "Native_LocalStorage":
                                operateCookId(objStr, callbackContext);
                                break;
                            case "Native_OpenThirdApp":
                                jumpToThirdApp(objStr, callbackContext);
                                break;
                            case "Native_TransferH5Data":
                                /**
                                 * 保存H5传递的信息入口
                                 */
                                saveH5Data(objStr,callbackContext);
                                break;
                            case "Native_HandleBackActive": {
                                JSONObject objApiStr=new JSONObject(objStr);
                                String ifActive = objApiStr.getString("ifActive");
                                if("1".equals(ifActive)){
                                    isActiveBack = true;
                                }else{
                                    isActiveBack = false;
                                }
                                break;
                            }
                            case "Native_Navigation":
                                handleNavigation(objStr,callbackContext);
                                break;
                            case "Native_getNavigationData":
                                getNavigationFile(objStr,callbackContext);
                                break;
                            case "Native_SavePicture":
                                requestSavePermission(objStr,callbackContext);
                                break;
                            case "Native_GetAlipayAuthCode":
                                aliCompaneyPay(objStr,callbackContext);
                                break;
                            case "Native_GetCordovaConfig":
                                getCordovaConfig(objStr,callbackContext);
                                break;
                            case "Native_KillApp":
                                finish();
                                break;
                            case "Native_UPPay":
                                /**
                                 * 支付入口Native_UPPay
                                 */
                                upionPay(objStr, callbackContext);
                                break;
                            case "Native_Agreement":
                                initSdkData(true);
                                initAppApkUpdate();
                                /*判断安卓版本*/
                                if (Build.VERSION.SDK_INT >= 33) {
                                    /*安卓13需要增加通知权限*/
                                    COMMON_ACCESS_PERMISSION = 991;
                                    permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                    permissionHelper.requestPermissions();
                                }
                                break;
                            case "Native_ThirdPay":
                                thirdPay(objStr, callbackContext);
                                break;
                            case "Native_GaodeNavigation":
                                /**
                                 * 申请权限后调用高德导航
                                 */
                                COMMON_ACCESS_PERMISSION = 666;
                                permissionHelper = new PermissionHelper(MainActivity.this, objStr, callbackContext, MainActivity.this);
                                permissionHelper.requestPermissions();
                                break;
                            case "Native_deleteNavigationFile":
                                deleteNavigationFile(objStr,callbackContext);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        CacheData.getInstance().ionicBroadcastListener = ionicBroadcastListener;

    }

    private void saveH5Data(String objStr, CallbackContext callbackContext){
        try{
            JSONObject obj=new JSONObject(objStr);
            if(obj.has("originUrl") && StringUtils.isNotBlank(obj.getString("originUrl"))){
                String originUrl=obj.getString("originUrl");
                SharedPreferencesUtils.put(PropertiesUtil.NAMESPACE,originUrl);
                SharedPreferencesUtils.put(PropertiesUtil.WXXTFWDZ,originUrl);
                originUrl=originUrl.replace("fcapp","");
                String cookieData=appView.getCookieManager().getCookie(originUrl);
                SharedPreferencesUtils.put(PropertiesUtil.COOKIE,cookieData);
            }
            if(obj.has("empName")){
                SharedPreferencesUtils.put(PropertiesUtil.EMPNAME,obj.getString("empName"));
            }
            if(obj.has("empNo")){
                SharedPreferencesUtils.put(PropertiesUtil.EMPNO,obj.getString("empNo"));
                if(StringUtils.isNotBlank(obj.getString("empNo"))){
                    /*返回员工编号事件埋点*/
                    HttpUtils.eventTracking("1");
                }
            }
        }catch (Exception e){}
    }

    private void scanner(String objStr, CallbackContext callbackContext) {
        //申请权限后开启扫描
        CacheData.getInstance().callbackContext = callbackContext;
        MainActivity.COMMON_ACCESS_PERMISSION = 993;
        permissionHelper = new PermissionHelper(this, objStr, callbackContext, this);
        permissionHelper.requestPermissions();
    }

    private void startCamera() {
        Intent intent = new Intent(this, CustomerScannerActivity.class);
        startActivityForResult(intent, 992);
    }

    private void getNavigationFile(String objStr, CallbackContext callbackContext){
        try{
            CacheData.getInstance().callbackContext = callbackContext;
            JSONObject obj=new JSONObject(objStr);
            String naviId=obj.getString("navigationId");
            String[] files=LogUtils.getAllFileData(this,naviId);
            StringBuilder sb=new StringBuilder();
            for(int i=0;i<files.length;i++){
                sb.append(files[i]+"||");
            }
            String result=sb.toString();
            CacheData.getInstance().callbackContext.success(result);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void deleteNavigationFile(String objStr,CallbackContext callbackContext){
        try{
            JSONObject obj=new JSONObject(objStr);
            if(obj.has("name") && StringUtils.isNotBlank(obj.getString("name"))){
                LogUtils.deleteFile(this,obj.getString("name"));
            }else{
                LogUtils.deleteAllFile(this,obj.getString("navigationId"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setNaviDataListener(NaviDataListener naviDataListener){
        mNaviDataListener = naviDataListener;
    }

    private void startGaodeNavigation(String objStr, CallbackContext callbackContext) {
        try {
            CacheData.getInstance().listener = mNaviDataListener;
            JSONObject obj = new JSONObject(objStr);
            String carTurnReferenceAngle = "";
            if (obj.has("carTurnReferenceAngle") && !(StringUtils.isBlank(obj.getString("carTurnReferenceAngle")))) {
                carTurnReferenceAngle = obj.getString("carTurnReferenceAngle");//导航转向回调返回给h5 小程序端的误差角度
            }
            String recordCoord = "100";
            if (obj.has("recordCoord") && !(StringUtils.isBlank(obj.getString("recordCoord")))) { //用于控制录制gps 坐标频率
                recordCoord = obj.getString("recordCoord");
            }
            String distance = "100";
            if (obj.has("distance") && !(StringUtils.isBlank(obj.getString("distance")))) {
                distance = obj.getString("distance");
            }
            //是否打开测试功能看 是否测试诊断文件的写入情况
            String isOpenDebugger = "0";
            if (obj.has("isOpenDebugger") && !(StringUtils.isBlank(obj.getString("isOpenDebugger")))) {
                isOpenDebugger = obj.getString("isOpenDebugger");
            }
            //navigationId需要传值
            if (!obj.has("navigationId") || StringUtils.isBlank(obj.getString("navigationId"))) {
                Toast.makeText(this, "导航id未传值，请检查", Toast.LENGTH_LONG).show();
                return;
            }
            String navigationId = obj.getString("navigationId");
            CacheData.getInstance().navigationId = navigationId;
            String CarNumber = "";
            if (obj.has("carNumber")) {
                CarNumber = obj.getString("carNumber");//车牌号
            }
            String fcsessckid = "";
            if (obj.has("Fcsessckid")) {
                fcsessckid = obj.getString("Fcsessckid");
            }
            String fcversion = "";
            if (obj.has("fcversion")) {
                fcversion = obj.getString("fcversion");
            }
            String gray = "";
            if (obj.has("gray")) {
                gray = obj.getString("gray");
            }
            String Host = "";
            if (obj.has("Host")) {
                Host = obj.getString("Host");
            }
            String zgs = "";
            if (obj.has("zgs")) {
                zgs = obj.getString("zgs");
            }
            String mainTableId = "";
            if (obj.has("zbid")) {
                mainTableId = obj.getString("zbid");
            }
            String wxdz = "";
            if (obj.has("orginUrl")) {
                wxdz = obj.getString("orginUrl");
            }
            String carAllowNavigationRoute="";//是否允许补录路线
            if(obj.has("carAllowNavigationRoute")){
                carAllowNavigationRoute = obj.getString("carAllowNavigationRoute");
            }
            String carReferenceInterval = "20";
            if(obj.has("carReferenceInterval")){
                carReferenceInterval = obj.getString("carReferenceInterval");
            }
            String lastActualMileage = "";
            if (obj.has("actualMileage") && !(StringUtils.isBlank(obj.getString("actualMileage")))) {
                lastActualMileage = obj.getString("actualMileage");
            }
            JSONArray addressarrStr = obj.getJSONArray("addressArr");
            ArrayList<GaodeNaviPoi> poiArrayList = new ArrayList<>();
            if (addressarrStr != null && addressarrStr.length() > 0) {
                for (int i = 0; i < addressarrStr.length(); i++) {
                    JSONObject jsonObject = (JSONObject) addressarrStr.get(i);
                    String title = jsonObject.getString("text");
                    String lon = jsonObject.getString("jd");
                    String lat = jsonObject.getString("wd");
                    String poiId = "";
                    if (jsonObject.has("id")) {
                        poiId = jsonObject.getString("id");
                    }
                    String isEndPoi = "0";
                    if (i == addressarrStr.length() - 1) {
                        isEndPoi = "1";
                    }
                    poiArrayList.add(new GaodeNaviPoi(title, lat, lon, poiId, isEndPoi));
                }
            }
            String wxwpt = SharedPreferencesUtils.get(PropertiesUtil.WXXTFWDZ);
            if (StringUtils.isNotBlank(wxdz)) {
                wxwpt = wxdz;
                SharedPreferencesUtils.put(PropertiesUtil.WXXTFWDZ, wxwpt);
            } else if (StringUtils.isNotBlank(zgs) && "RWD".equals(zgs)) {
                wxwpt = "https://cloud.example/fcapp";
                SharedPreferencesUtils.put(PropertiesUtil.WXXTFWDZ, wxwpt);
            }
            String message = wxwpt.replace("fcapp", "");
            String cookieData = appView.getCookieManager().getCookie(message);//启动导航页面传值
            Log.e("cookie", "wxdz----" + wxwpt);
            Log.e("cookie", "cookie----" + (StringUtils.isNotBlank(cookieData) ? "[set]" : "[empty]"));
            Intent intent=new Intent(this, SingleRouteCalculateActivity.class);
            if("1".equals(carAllowNavigationRoute)){
                intent = new Intent(this, NaviNewActivity.class);
            }
            intent.putExtra("carTurnReferenceAngle", carTurnReferenceAngle);
            intent.putExtra("navigationId", navigationId);
            intent.putExtra("recordCoord", recordCoord);
            intent.putExtra("distance", distance);
            //开启测试接口参数
            intent.putExtra("isOpenDebugger", isOpenDebugger);
            intent.putExtra("carNumber", CarNumber);
            intent.putParcelableArrayListExtra("poiArrayList", poiArrayList);
            intent.putExtra("fcsessckid", fcsessckid);
            intent.putExtra("fcversion", fcversion);
            intent.putExtra("gray", gray);
            intent.putExtra("host", Host);
            intent.putExtra("zgs", zgs);
            intent.putExtra("mainTableId", mainTableId);
            intent.putExtra("cookie", cookieData);
            intent.putExtra("carReferenceInterval", carReferenceInterval);
            intent.putExtra("lastActualMileage", lastActualMileage);
            startActivityForResult(intent, 777);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
