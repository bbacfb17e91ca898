package cn.fenritor.vip.ui.sykjfkynew;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.pay.AlipayTools;
import cn.fenritor.vip.ui.sykjfkynew.pay.PayInfo;
import cn.fenritor.vip.ui.sykjfkynew.pay.PayResultInfo;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.updateapk.UpdateApkLogic;
import cn.fenritor.vip.ui.sykjfkynew.utils.CalendarUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PermissionHelper;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.SimpleJsonUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.WechatUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.cmccutils.Constant;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.sand.qzf.hmpaytypesdk.base.CallBack;
import com.sand.qzf.hmpaytypesdk.base.HmPayTypeSdk;
import com.sand.qzf.hmpaytypesdk.base.Resp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements PermissionInterface {
    private GenAuthnHelper mGenAuthnHelper;
    private GenTokenListener mListener;
    private PermissionHelper permissionHelper;

    private static int COMMON_ACCESS_PERMISSION = 888;

    public void thirdPay(String json, final CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String payType;
            final PayInfo payInfo = new PayInfo();
            if (json.contains("tradeNO")) {
                payInfo.setOut_trade_no(jsonObject.getString("tradeNO"));
            }
            if (json.contains("payFlow")) {
                payInfo.setPayFlow(jsonObject.getString("payFlow"));
            }
            if (json.contains("payCode")) {
                payInfo.setDjdm(jsonObject.getString("payCode"));
            }
            if (json.contains("userName")) {
                payInfo.setUserName(jsonObject.getString("userName"));
            }
            payType = jsonObject.getString("payType");
            if (json.contains("path") && !"8".equals(payType)) {
                payInfo.setPath(jsonObject.getString("path"));
            }
            //如果不是第三方支付则下面参数不用
            if (!"1".equals(payInfo.getPayFlow())) {
                if (json.contains("partner")) {
                    payInfo.setShh(jsonObject.getString("partner"));
                }
                if (json.contains("seller")) {
                    payInfo.setSkzh(jsonObject.getString("seller"));
                }
                if (json.contains("privatekey")) {
                    payInfo.setKey(jsonObject.getString("privatekey"));
                }
                if (json.contains("productName")) {
                    payInfo.setSubject(jsonObject.getString("productName"));
                }
                if (json.contains("productDescription")) {
                    payInfo.setBody(jsonObject.getString("productDescription"));
                }
                if (json.contains("amount")) {
                    payInfo.setPrice(jsonObject.getString("amount"));
                }
                if (json.contains("notifyURL")) {
                    payInfo.setHddz(jsonObject.getString("notifyURL"));
                }
            }
          if ("1".equals(payType)) {// 支付宝
                AlipayTools alipayTools = new AlipayTools(MainActivity.this, payInfo,
                        new AlipayTools.PayCallBack() {
                            @Override
                            public void execut(String resultStatus) {
                                LogUtils.e("execut", resultStatus);
                                PayResultInfo info = new PayResultInfo();
                                info.setPayType(payType);
                                info.setPayResultCode(resultStatus);
                                info.setPayResult("");
                                String json = SimpleJsonUtils.toJson(info);
                                LogUtils.e("toJson", json);
                                callbackContext.success(json);
                            }
                        });
                alipayTools.toPay();
            } else if ("2".equals(payType)) {// 微信
                String WX_APP_ID = SharedPreferencesUtils
                        .get("WX_APP_ID");
                CacheData.getInstance().callbackContext = callbackContext;
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, WX_APP_ID);
                api.registerApp(WX_APP_ID);
                boolean flag = api.sendReq(WechatUtil.genPayReq(payInfo));
                LogUtils.e("TAG", "sendReq" + flag);
                if (!flag)
                    callbackContext.error("");
            } else if ("3".equals(payType)) {// 银联
                CacheData.getInstance().payType = payType;
                CacheData.getInstance().callbackContext = callbackContext;
                if (StringUtils.isNotBlank(payInfo.getOut_trade_no())) {
                    String tn = payInfo.getOut_trade_no();
                    UPPayAssistEx.startPay(this, null, null, tn, "00");
                }
            } else if ("4".equals(payType)) {

            } else if ("5".equals(payType)) {// 招行
                CacheData.getInstance().callbackContext = callbackContext;
                if (StringUtils.isNotBlank(payInfo.getOut_trade_no())) {
                    if (payInfo.getOut_trade_no().contains("||")) {
                        callCMBApp(payInfo.getOut_trade_no().split("\\|\\|")[0]);
                    }
                }
            } else if ("6".equals(payType)) {
                CacheData.getInstance().payType = payType;
                CacheData.getInstance().callbackContext = callbackContext;
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, SharedPreferencesUtils
                        .get("WX_APP_ID"));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payInfo.getUserName(); // 填小程序原始id
                req.path = payInfo.getPath();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 正式版
                api.sendReq(req);
            } else if ("7".equals(payType)) {
                CacheData.getInstance().payType = payType;
                CacheData.getInstance().callbackContext = callbackContext;
                String WX_APP_ID = SharedPreferencesUtils
                        .get("WX_APP_ID");
                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payInfo.getUserName(); // 填小程序原始id
                req.path = payInfo.getPath();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                // 0 正式版，1 开发版，2 体验版
                if (json.contains("tktest")) {
                    String tktest = jsonObject.getString("tktest");
                    if ("1".equals(tktest))
                        req.miniprogramType = 1;
                    else if ("2".equals(tktest))
                        req.miniprogramType = 2;
                    else
                        req.miniprogramType = 0;

                } else {
                    req.miniprogramType = 0;
                }
                LogUtils.e("TAG", "data" + json);
                LogUtils.e("TAG", "appId" + WX_APP_ID);
                api.sendReq(req);
            } else if ("8".equals(payType)) {
                CacheData.getInstance().payType = payType;
                CacheData.getInstance().callbackContext = callbackContext;
                LogUtils.e("TAG", "sendPayRequest：1");

                UnifyPayRequest payRequest = new UnifyPayRequest();
                LogUtils.e("TAG", "sendPayRequest：2");

                payRequest.payChannel = "04";
                LogUtils.e("TAG", "sendPayRequest："+payInfo.getOut_trade_no());

                payRequest.payData = payInfo.getOut_trade_no();
                LogUtils.e("TAG", "sendPayRequest："+SimpleJsonUtils.toJson(payRequest));

                UnifyPayPlugin.getInstance(this).sendPayRequest(payRequest);

            } else if ("9".equals(payType)) {
                HmPayTypeSdk.getInstance().cashierPay(this, payInfo.getOut_trade_no(), new CallBack() {
                    @Override
                    public void onResult(Resp resp) {//支付结果返回
                        PayResultInfo info = new PayResultInfo();
                        info.setPayType(payType);
                        info.setPayResultCode(resp.funcCode);
                        info.setPayResult("");
                        switch (resp.status) {
                            case "SUCCESS"://成功
                                System.out.println("SDK->APP SUCCESS " + resp.funcCode);
                                break;
                            case "ERROR"://失败
                                System.out.println("SDK->APP ERROR " + resp.errMsg);
                                if (!TextUtils.isEmpty(resp.exceptionMsg)) {
                                    System.out.println("异常信息：" + resp.exceptionMsg);
                                }
                                info.setPayResult(resp.errMsg);
                                break;
                            case "FINISH"://完成
                                System.out.println("SDK->APP FINISH " + resp.funcCode);
                                System.out.println("需调用服务端接口查询支付结果");
                                break;
                        }
                        String json = SimpleJsonUtils.toJson(info);
                        LogUtils.e("toJson", json);
                        callbackContext.success(json);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void localNotifty(final String json, final CallbackContext callbackContext) {
        COMMON_ACCESS_PERMISSION = 985;
        //申请系统权限
        permissionHelper = new PermissionHelper(this, json, callbackContext, this);
        permissionHelper.requestPermissions();
    }

    public void cameraNotifty(final String json, final CallbackContext callbackContext) {
        COMMON_ACCESS_PERMISSION = 986;
        //申请系统权限
        permissionHelper = new PermissionHelper(this, json, callbackContext, this);
        permissionHelper.requestPermissions();
    }

    /**
     * 操作cookId
     */
    private void operateCookId(final String json, final CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.getString("type");
            if ("set".equals(type)) {
                if (json.contains("value") && json.contains("key")) {
                    String key = jsonObject.getString("key");
                    String value = jsonObject.getString("value");
                    if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
                        SharedPreferencesUtils.put(key, value);
                    }
                }
            } else if ("get".equals(type)) {
                if (json.contains("key")) {
                    String key = jsonObject.getString("key");
                    if (StringUtils.isNotBlank(key)) {
                        String value = SharedPreferencesUtils.get(key);
                        LogUtils.e("COOKID", "cookId=====" + value);
                        callbackContext.success(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMsgNotify(final String json, final CallbackContext callbackContext) {
        COMMON_ACCESS_PERMISSION = 987;
        //申请系统权限
        permissionHelper = new PermissionHelper(this, json, callbackContext, this);
        permissionHelper.requestPermissions();
    }

    //添加日历提醒事项
    private void staticAddCalendarEvent(Context context, String t_NoticeTitle, String t_NoticeText, long start) {
        int calId = CalendarUtil.checkAndAddCalendarAccount(context); // 获取日历账户的id
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return;
        }
        //2.1设置事件提醒开始时间
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(start);//设置开始时间

        //2.2设置事件提醒结束时间
        Calendar mCalendar1 = Calendar.getInstance();
        mCalendar1.setTimeInMillis(start + (2 * 60 * 60 * 1000)); //设置终止时间

        ContentValues event = new ContentValues();
        TimeZone tz = TimeZone.getDefault(); //获取默认时区
        event.put("dtstart", mCalendar.getTimeInMillis());
        event.put("dtend", mCalendar1.getTimeInMillis());
        event.put("title", t_NoticeTitle);
        event.put("description", t_NoticeText);
        event.put("calendar_id", calId); //插入账户的id
        event.put("eventLocation", "");
        event.put("eventTimezone", tz.getID());
        event.put("guestsCanModify", true);
        event.put("hasAlarm", 1);//设置有闹钟提醒

        String[] requiredPermissions = {Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR};
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            permissionsAlert(this, "为了向您提供临近行程提醒服务，我们会在您授权同意后获取可读取/写入您日历的权限", 985, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions((Activity) CacheData.context, requiredPermissions, 985);
                }
            });
        } else {
            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);// 添加事件
            if (newEvent == null) {// 添加日历事件失败则改用日历app添加
                addCalendarEvent(context, t_NoticeTitle, t_NoticeText, start);
                return;
            }
            ContentValues reminderValues = new ContentValues();  // 为刚才新添加的事件添加提醒
            String idString = newEvent.getLastPathSegment();
            reminderValues.put("minutes", 0);
            reminderValues.put("event_id", Long.parseLong(idString));
            reminderValues.put("method", 1);
            Uri uri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues); // 添加提醒
            if (uri == null) {// 添加事件提醒失败则改用日历app添加
                addCalendarEvent(context, t_NoticeTitle, t_NoticeText, start);
                return;
            }
        }
    }

    //启动日历app添加提醒事件（备用）
    private void addCalendarEvent(Context context, String t_NoticeTitle, String t_NoticeText, long start) {
        //2.1设置事件提醒开始时间
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(start);//设置开始时间

        //2.2设置事件提醒结束时间
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(start + (2 * 60 * 60 * 1000)); //设置终止时间

        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.ALL_DAY, false)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, "")
                .putExtra(CalendarContract.Events.TITLE, t_NoticeTitle)
                .putExtra(CalendarContract.Events.DESCRIPTION, t_NoticeText);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 根据提醒事项Title删除日历中对应的提醒事项
     */
    public void deleteCalendarEvent(Context context, String title) {
        String[] requiredPermissions = {Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR};
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            permissionsAlert(this, "为了向您提供临近行程提醒服务，我们会在您授权同意后获取可读取/写入您日历的权限", 985, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions((Activity) CacheData.context, requiredPermissions, 985);
                }
            });
        }else {
            Cursor cursor = null;
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, null,
                    null, null, null);
            if (cursor == null) {//查询返回空值
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            int count = cursor.getCount();//得到数据库表的记录数
            try {
                if (count > 0) { //存在数据
                    cursor.moveToFirst();//数据库光标重定位到第一行
                    for (int i = 0; i < count; i++) {
                        String eventTitle = cursor.getString(cursor
                                .getColumnIndex(CalendarContract.Events.TITLE));
                        if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                            long rowId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));//取得id值
                            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, rowId);
                            int rows = contentResolver.delete(deleteUri, null, null);
                            if (rows == -1) { //删除失败
                                return;
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 添加日历提醒事项，  I 添加，U 更新，D 删除
     */
    public void schedule(String json, CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String t_NoticeTitle = "";
            String t_NoticeText = "";
            String opt = "";
            String lzsj = "";
            if (json.contains("opt")) {
                opt = jsonObject.getString("opt");
                if (opt.equals("I")) {
                    t_NoticeTitle = jsonObject.getString("lzbt");
                    t_NoticeText = jsonObject.getString("lznr");
                    lzsj = jsonObject.getString("lzsj");

                    SimpleDateFormat pareDaStr = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                    Date parse = pareDaStr.parse(lzsj);
                    staticAddCalendarEvent(this, t_NoticeTitle, t_NoticeText, parse.getTime());
                } else if (opt.equals("U")) {
                    if (json.contains("lzybt")) {
                        t_NoticeTitle = jsonObject.getString("lzbt");
                        t_NoticeText = jsonObject.getString("lznr");
                        String lzybt = jsonObject.getString("lzybt");
                        lzsj = jsonObject.getString("lzsj");
                        SimpleDateFormat pareDaStr = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                        Date parse = pareDaStr.parse(lzsj);
                        deleteCalendarEvent(this, lzybt);
                        staticAddCalendarEvent(this, t_NoticeTitle, t_NoticeText, parse.getTime());
                    }


                } else if (opt.equals("D")) {
                    t_NoticeTitle = jsonObject.getString("lzbt");
                    deleteCalendarEvent(this, t_NoticeTitle);
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private boolean isCMBAppInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {//存在该应用
            return true;
        }
    }

    private void callCMBApp(String jsonRequestData) {
        if (!isCMBAppInstalled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请前往官方渠道下载正版 招商银行app");
            builder.setTitle("温馨提示");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            return;
        } else {
            String actionUri = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200007&serverid=CMBEUserPay" + "&requesttype=post&cmb_app_trans_parms_start=here&charset=utf-8&jsonRequestData=" + jsonRequestData;
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(actionUri));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            } catch (Exception e) {
                Log.d(TAG, "Exception", e);
            }
        }
    }

    public void checkAppUpdate() {
        if (!"DOOSAN".equals(SharedPreferencesUtils.get(PropertiesUtil.COMPID)))
            new Thread(new Runnable() {
                public void run() {
                    UpdateApkLogic.updateApk(MainActivity.this, false);
                }
            }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper!=null && permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults))
            //权限请求结果，并已经处理了该回调
            return;
        SharedPreferencesUtils.put("phoneTimes", System.currentTimeMillis());
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0) {
                    for (int a = 0; a < grantResults.length; a++) {
                        if (grantResults[a] != 0) {
                        } else {
                        }
                    }
                }
                break;
            case 998: {   // 判断请求码，进行权限分配
                if (grantResults.length > 0) {
                    boolean hasPermission = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            hasPermission = false;
                        }
                    }
                    if (hasPermission) {
                        UpdateApkLogic.contunecallback.execut(true);
                    } else {
                        UpdateApkLogic.contunecallback.execut(false);
                    }
                } else {
                    UpdateApkLogic.contunecallback.execut(false);
                }

                break;
            }
            case 1003: {
                boolean hasPermission = true;
                if (grantResults.length == 0) hasPermission = false;
                for (int grantResult : grantResults) {
                    if (grantResult == -1) hasPermission = false;
                }
                if (hasPermission) {
                    aliCompaneyPay(CacheData.getInstance().data, CacheData.getInstance().callbackContext);
                }
                break;
            }
            case 3000:
                //开始授权
                mGenAuthnHelper.loginAuth(Constant.APP_ID, Constant.APP_KEY, mListener,3333);
                break;
            default:
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public int getPermissionsRequestCode() {
        return COMMON_ACCESS_PERMISSION;
    }
}
