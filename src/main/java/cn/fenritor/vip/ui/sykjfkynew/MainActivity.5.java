package cn.fenritor.vip.ui.sykjfkynew;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.fenritor.vip.ui.sykjfkynew.activity.ResultDialog;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.AppUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.PermissionHelper;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.SimpleJsonUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;
import cn.fenritor.vip.ui.sykjfkynew.utils.cmccutils.PhoneNumberResultInfo;
import cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles.DownSuccessImpl;
import com.amap.api.maps.MapsInitializer;
import com.baidu.location.LocationClient;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.push.HmsMessaging;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.aikit.core.LogLvl;
import com.iflytek.cloud.SpeechUtility;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.ICordovaCookieManager;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements PermissionInterface {

	private String mAccessToken;
	private String mSecurityphonep;
	private AiHandle aiHandle;// 用于保存句柄信息
	private CoreListener coreListener;
	private AudioRecord audioRecord;// 录音麦克风
	private AtomicBoolean isRecording = new AtomicBoolean(false);// 状态判断
	private AtomicBoolean isEnd = new AtomicBoolean(true);// 状态判断



	public ResultDialog mResultDialog;
	private GenTokenListener mListener;
	private GenAuthnHelper mGenAuthnHelper;


	private PermissionHelper permissionHelper;
	private static int COMMON_ACCESS_PERMISSION = 888;

	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive. Messages
	 * that arrive after finishing are ignored.
	 */
	private static class phoneNumberHandler extends Handler {
		// 定义弱引用
		private WeakReference<MainActivity> referenceActivity;

		private phoneNumberHandler(MainActivity activity) {
			referenceActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MainActivity phoneactivity = referenceActivity.get();

			if (phoneactivity != null && !phoneactivity.isFinishing()) {
				int what = msg.what;
			}
		}
	}

	private void initPhoneNumberView() {
		Log.e(TAG, System.currentTimeMillis() + " ");
		mResultDialog = new ResultDialog(this);
		mListener = new GenTokenListener() {

			@Override
			public void onGetTokenComplete(int resultCode, JSONObject jObj) {
				if (jObj != null) {
					// 不输出token等敏感信息
					Log.e("本机号码一键登录==", "mListener jObj："+jObj.optString("resultCode"));
					try {
						if (jObj.has("token")&&StringUtils.isNotBlank(jObj.optString("token"))){
							mAccessToken = jObj.optString("token");
							mSecurityphonep = jObj.optString("securityphone");

							PhoneNumberResultInfo phoneNumberResultInfo = new PhoneNumberResultInfo();
							phoneNumberResultInfo.setMobileEnc(mSecurityphonep);
							phoneNumberResultInfo.setToken(mAccessToken);
							phoneNumberResultInfo.setType("");
							String jsonSuccess = SimpleJsonUtils.toJson(phoneNumberResultInfo);
							CacheData.getInstance().callbackContext.success(jsonSuccess);
							mGenAuthnHelper.quitAuthActivity();
							// The auth screen is closed first, and the handler is signalled 200 ms
							// later. The failure path signals it immediately.
							phoneNumberHandler.sendEmptyMessageDelayed(0x111, 200);
						}else {

							PhoneNumberResultInfo phoneNumberResultInfo = new PhoneNumberResultInfo();

							if (jObj.has("resultCode")&&StringUtils.isNotBlank(jObj.optString("resultCode"))) {
								phoneNumberResultInfo.setUmcResultCode(jObj.optString("resultCode"));
							}
							if (jObj.has("traceId")&&StringUtils.isNotBlank(jObj.optString("traceId"))) {
								phoneNumberResultInfo.setTraceId(jObj.optString("traceId"));
							}
							String jsonSuccess = SimpleJsonUtils.toJson(phoneNumberResultInfo);
							CacheData.getInstance().callbackContext.success(jsonSuccess);
							phoneNumberHandler.sendEmptyMessage(0x111);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.e("本机号码一键登录==", "mListener jObj：失败null");
				}
			}
		};
	}


	private Boolean alreadyCheckUpdate=false;
	Handler phoneNumberHandler;
	Handler handler;
	// 跳转到通知设置页面
	private void openNotificationSettingsForApp(String data, CallbackContext callbackContext) {
		try {
			// Does nothing unless the raw text contains "opt". An opt of "2" reports the
			// notification state to the page, and any other value opens the settings screen.
			if(data.contains("opt")){
				JSONObject jsonObject = new JSONObject(data);
				if ("2".equals(jsonObject.getString("opt"))) {

					notificationSettingsForAppIsOpen();
				} else {
					// Links to this app's notification settings.
					try {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
						// Android O and later take the package through EXTRA_APP_PACKAGE. Lollipop
						// to N_MR1 use the "app_package"/"app_uid" extras, and older versions get
						// no extras.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
							intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
						} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							intent.putExtra("app_package", getPackageName());
							intent.putExtra("app_uid", getApplicationInfo().uid);
						}
						startActivity(intent);
					} catch (Exception e) {
						// Falls back to the app details screen when the notification settings
						// screen cannot be launched. A failure here is dropped.
						try {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
							startActivity(intent);
						} catch (Exception ignore) { }
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void notificationSettingsForAppIsOpen() {
		final String finalIsOpen;
		// The page receives "0" when notifications are disabled and "1" when enabled. loadUrl is
		// posted to the UI thread.
		if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			finalIsOpen = "0";
		} else {
			finalIsOpen = "1";
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String flat = "javascript:checkPushIsOpen('" + finalIsOpen + "')";
				loadUrl(flat);
			}
		});
	}

	/**
	 *调用系统相册保存图片
	 * 相册权限处理
	 */
	private void requestSavePermission(String data,CallbackContext callbackContext) {
		// The request code is static, so setting 988 here also applies to every later permission
		// request made through it.
		COMMON_ACCESS_PERMISSION=988;
		permissionHelper = new PermissionHelper(this, data,callbackContext,this);
		permissionHelper.requestPermissions();
	}



	/**
	 * 保存图片
	 * 相册权限返回
	 * */
	private void savePicture(String data,CallbackContext callbackContext) {
		// Parsing, file writing and downloading run off the UI thread. Results only reach the UI
		// through the handler field, which must already be set when this runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(data);
					// The check looks at the raw text, not the parsed keys. If "picName" appears
					// only inside some value, getString throws and the catch sends failure 4.
					// Example name: "FENRITOR_ticket_<yyyyMMdd_HHmmss>.jpg", or
					// "FENRITOR_<yyyyMMdd_HHmmss>.jpg" when the key is missing.
					final String picName = (data.contains("picName")) ? jsonObject.getString("picName") + "_" : "";
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
					// 图片的名称
					final String imageFileName = "FENRITOR_" + picName + timeStamp + ".jpg";
					File sdCardDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					sdCardDirectory.mkdirs();
					// picName comes from the request data, so the finished name is checked to
					// resolve inside Pictures before anything is written. On rejection the page
					// gets failure code 4 with "/" as the path.
					if (!isInsideDirectory(sdCardDirectory, imageFileName)) {
						LogUtils.e("保存失败报错===========" + imageFileName);
						//发送失败图片路径
						Message msg=new Message();
						msg.what=4;
						msg.obj="/";
						handler.sendMessage(msg);
						return;
					}
					// 图片最终保存的路径
					final String infilePath = sdCardDirectory.getAbsolutePath() + File.separator;
					// "base64file" also contains "file", so it must be tested first. Swapping the
					// branches would send base64 payloads down the download path. If neither text
					// is present, no message is sent at all.
					if (data.contains("base64file")){
						String base64File = jsonObject.getString("base64file");
						Util.base64ToFile(MainActivity.this, base64File, imageFileName, infilePath);
						Message msg=new Message();
						msg.what=3;
						msg.obj=infilePath+"/"+imageFileName;
						handler.sendMessage(msg);
					}else if (data.contains("file")){
						String url = SharedPreferencesUtils.get(PropertiesUtil.WXXTFWDZ).replace("fcapp", "");
						ICordovaCookieManager cookieManager = appView.getCookieManager();
						String cookieStr = cookieManager.getCookie(url);
						if (StringUtils.isNotBlank(cookieStr)) {
							// Only the first segment containing FCC_SESSION is stored, and the
							// space left after ";" is kept. For example, "a=1; FCC_SESSION=x"
							// stores " FCC_SESSION=x". It is saved before the download starts.
							String[] split = cookieStr.split(";");
							for (int i = 0; i < split.length; i++) {
								String tokenCookieInfo = split[i];
								if (StringUtils.isNotBlank(tokenCookieInfo)) {
									if (tokenCookieInfo.contains("FCC_SESSION")) {
										SharedPreferencesUtils.put("COOKIE_KEY", tokenCookieInfo);
										break;
									}
								}
							}
						}

						final String finalFilesavePath = infilePath+"/";
						String fileUrl =jsonObject.getString("file");
						// Reports through handler messages, with 3 for success and 4 for failure.
						// Both carry the target path.
						Util.downloadFile(finalFilesavePath, imageFileName, fileUrl, new DownSuccessImpl() {
							@Override
							public void isDownLoadSuccess(boolean isDownLoadSuccess) {
								if (isDownLoadSuccess){
									LogUtils.e(finalFilesavePath + imageFileName, "----------------------onSuccess");
									Message msg=new Message();
									msg.what=3;
									msg.obj=finalFilesavePath + imageFileName;
									handler.sendMessage(msg);
								}else {
									//发送失败图片路径
									Message msg=new Message();
									msg.what=4;
									msg.obj=finalFilesavePath + imageFileName;
									handler.sendMessage(msg);
								}
							}
						});

					}

				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.e("保存失败报错===========" + e);
					//发送失败图片路径
					Message msg=new Message();
					msg.what=4;
					msg.obj="/";
					handler.sendMessage(msg);
				}
			}
		}).start();





	}

	/**
	 * Resolves both paths canonically so "..", "." and symlinks cannot carry the file outside
	 * baseDir. The appended separator keeps a sibling with the same prefix, such as "Pictures2",
	 * from passing, and it rejects a name that resolves to baseDir itself. An IOException counts
	 * as outside.
	 */
	private static boolean isInsideDirectory(File baseDir, String fileName) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = new File(baseDir, fileName).getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void setAutoInitEnabled(boolean pushState) {
		if (pushState){
			HmsMessaging.getInstance(MainActivity.this).setAutoInitEnabled(true); // 允许获取token
		}else {
			HmsMessaging.getInstance(MainActivity.this).setAutoInitEnabled(false); // 关闭推送开关
		}
	}

	/**
	 * Exactly one push channel is chosen, checked in this order: Huawei, Xiaomi, OPPO, vivo,
	 * Honor, then JPush. WeChat, map and location privacy setup and INITFLAG "1" follow whichever
	 * channel was chosen.
	 */
	private void initSdkData(Boolean isShowPopView) {
		final String device  =Build.BRAND;
		LogUtils.e("push===========" +device );
		// 按手机厂商选择推送通道
		if (AppUtils.huaweiPushOpen()) {

			setAutoInitEnabled(true);

		}else if(AppUtils.xiaomiPushOpen()){
			//注册小米推送
			if (isShowPopView && AppUtils.shouldInit()) {
				MiPushClient.registerPush(MainActivity.this, SharedPreferencesUtils.get(PropertiesUtil.XMAPPID), SharedPreferencesUtils.get(PropertiesUtil.XMAPPTOKEN));
			}

		}else if(AppUtils.oppoPushOpen()){
			//注册oppo推送
			if (isShowPopView && HeytapPushManager.isSupportPush(this)) {
				String oppoAppKey = SharedPreferencesUtils.get(PropertiesUtil.OPPOAPPKEY);
				String oppoAppSecret = SharedPreferencesUtils.get(PropertiesUtil.OPPOAPPSECRET);
				HeytapPushManager.init(getApplicationContext(), true);
				HeytapPushManager.register(this, oppoAppKey, oppoAppSecret, new ICallBackResultService() {
					@Override
					public void onRegister(int i, String s, String s1, String s2) {
						LogUtils.e("oppo---register---pushKey：" + s);
						SharedPreferencesUtils.put(PropertiesUtil.PUSHKEY, s);
						final String pushKey = s;
						((MainActivity) CacheData.context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String flat = "javascript:registerPushKeySuccess('" + pushKey + "','" + device + "')";
								((MainActivity) CacheData.context).loadUrl(flat);
							}
						});

					}

					@Override
					public void onUnRegister(int i, String s, String s1) {

					}

					@Override
					public void onSetPushTime(int i, String s) {

					}

					@Override
					public void onError(int i, String s, String s1, String s3) {
						//注册失败重新获取pushkey
						String register = HeytapPushManager.getRegister();
					}

					@Override
					public void onGetPushStatus(int status, int errorCode) {

					}

					@Override
					public void onGetNotificationStatus(int status, int errorCode) {

					}

				});
			}
		}else if(AppUtils.vivoPushOpen()){
			try {
				//注册vivo推送
				if (isShowPopView) {
					PushConfig pushConfig = new PushConfig.Builder()
							.agreePrivacyStatement(true).
									build();
					PushClient.getInstance(getApplicationContext()).initialize(pushConfig);

				}
				// turnOnPush runs even when initialize was skipped. Only state 0 goes on to
				// request the RegId.
				PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
					@Override
					public void onStateChanged(int state) {

						if (state == 0) {

							// 获取RegId
							PushClient.getInstance(MainActivity.this).getRegId(new IPushQueryActionListener() {
								@Override
								public void onSuccess(String regid) {
									LogUtils.e("vivo===========regid" + regid);
									SharedPreferencesUtils.put(PropertiesUtil.PUSHKEY, regid);
									final String pushKey = regid;
									((MainActivity) CacheData.context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											String flat = "javascript:registerPushKeySuccess('" + pushKey + "','" + device + "')";
											((MainActivity) CacheData.context).loadUrl(flat);
										}
									});
								}

								@Override
								public void onFail(Integer errerCode) {
									LogUtils.e("vivo===========errerCode" + errerCode);
								}
							});
						}
					}
				});
			} catch (VivoPushException e) {
				e.printStackTrace();
			}
		}else if(AppUtils.honorPushOpen()){
			//注册荣耀推送
			if (HonorPushClient.getInstance().checkSupportHonorPush(getApplicationContext())) {
				HonorPushClient.getInstance().init(getApplicationContext(), true);
			}
		}else {
			setJpushInitMethod(isShowPopView);
		}
		//注册微信
		regToWx();
		MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
		MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
		LocationClient.setAgreePrivacy(true);

		SharedPreferencesUtils.put(PropertiesUtil.INITFLAG, "1");
	}

	/**
	 * 初始化极光推送并把注册ID回传给h5
	 * @param isShowPopView
	 */
	private void setJpushInitMethod(boolean isShowPopView){
		String sfyysd = SharedPreferencesUtils.get(PropertiesUtil.SFYYSD);
		final String device  =Build.BRAND;
         //注册极光推送
         if (isShowPopView && "1".equals(sfyysd)) {
             JCollectionAuth.setAuth(getApplicationContext(), true);
             JPushInterface.init(getApplicationContext());
         }

         String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
         if(StringUtils.isNotBlank(registrationID)){
             // The ID sent in this branch carries the "ADM_" prefix.
             final String rid = "ADM_" + registrationID;
             LogUtils.e("jpush===========1" + rid);
             SharedPreferencesUtils.put(PropertiesUtil.JPUSH_RID, rid);
             setTag(SharedPreferencesUtils.get(PropertiesUtil.COMPID));//先设置标签，再发给h5
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     String flat = "javascript:registIDReceiveSuccess('" + rid + "','" + device + "')";
                     loadUrl(flat);
                 }
             });

         }else {
             //20秒后重新获取RegistrationID
             new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
                     SharedPreferencesUtils.put(PropertiesUtil.JPUSH_RID, registrationID);
					 LogUtils.e("jpush===========2" + registrationID);
                     setTag(SharedPreferencesUtils.get(PropertiesUtil.COMPID));//先设置标签，再发给h5
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             String flat = "javascript:registIDReceiveSuccess('" + registrationID + "','" + device + "')";
                             loadUrl(flat);

                         }
                     });
                 }
             }, 20000);
         }
	}

	private void initAppApkUpdate() {
		final String compId = SharedPreferencesUtils.get(PropertiesUtil.COMPID);
		final String sfyysd = SharedPreferencesUtils.get(PropertiesUtil.SFYYSD);
		// The update check runs at most once per activity instance and is skipped when SFYYSD is
		// "1". Signature and root checks run only for the listed company ids.
		if (!alreadyCheckUpdate && !"1".equals(sfyysd)){
			checkAppUpdate();
			alreadyCheckUpdate = true;
		}
		// 检测root,签名
		if ("HAJJ".equals(compId)||"JZCTBPRO".equals(compId)||"HBSL".equals(compId)||"SHJG".equals(compId)||"WHPWNEW".equals(compId)||"CETC".equals(compId)) {
			checkSign();
			checkRoot();
		}
	}

	/**
	 * The new SDK reads "appID" and the old one reads "appId", and the case must match. A missing
	 * apiKey or apiSecret throws inside the try, which only prints the error and sends no JS
	 * callback.
	 */
	private void registerAiParams(String data,CallbackContext callbackContext){
		try {
			JSONObject jsonObject = new JSONObject(data);
			//新版本讯飞
			if (CacheData.getInstance().isNewAi) {
				if (jsonObject.has("appID")&&StringUtils.isNotBlank(jsonObject.getString("appID"))) {
					// createdAIFile is expected to set aiPath. If it is still blank, the page gets
					// registerAIVError and initialisation stops.
					Util.createdAIFile(MainActivity.this);
					if (StringUtils.isBlank(CacheData.getInstance().aiPath)) {
						((MainActivity) CacheData.context).loadUrl("javascript:registerAIVError()");
						return;
					}
					String aiPath = CacheData.getInstance().aiPath+"/";
					String appId = jsonObject.getString("appID");
					String apiKey = jsonObject.getString("apiKey");
					String apiSecret = jsonObject.getString("apiSecret");

					AiHelper.getInst().setLogInfo(LogLvl.VERBOSE, 1, aiPath + "/aikit/aeeLog.txt");
					// step 1 准备初始化参数
					BaseLibrary.Params params = BaseLibrary.Params.builder()
							.appId(appId)
							.apiKey(apiKey)
							.apiSecret(apiSecret)
							.workDir(aiPath)
							.build();
					// 在子线程中初始化SDK
					new Thread(new Runnable() {
						@Override
						public void run() {
							// initEntry runs on its own thread. The listener below is registered
							// at once, without waiting for initialisation to finish.
							AiHelper.getInst().initEntry(getApplicationContext(), params);
						}
					}).start();
					AiHelper.getInst().registerListener(coreListener);
				}else {
					Toast.makeText(MainActivity.this,"请检查AI相关配置参数",Toast.LENGTH_LONG).show();
					((MainActivity) CacheData.context).loadUrl("javascript:registerAIVError()");
					return;
				}
			} else {
				if (jsonObject.has("appId")&&StringUtils.isNotBlank(jsonObject.getString("appId"))) {
					//旧版本讯飞
					//科大讯飞 语音注册appId
					StringBuffer param = new StringBuffer();
					param.append("appid=" + jsonObject.getString("appId"));
					SpeechUtility.createUtility(this, param.toString());
					((MainActivity) CacheData.context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String flat = "javascript:registerAIVoiceSuccess('" + "AI_WAKEUP,AI_SPEECH" + "')";
							((MainActivity) CacheData.context).loadUrl(flat);
						}
					});
				}else {
					Toast.makeText(MainActivity.this,"请检查AI相关配置参数",Toast.LENGTH_LONG).show();
					((MainActivity) CacheData.context).loadUrl("javascript:registerAIVError()");
					return;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void createAudioRecord() {
		// Does nothing while recording or once a recorder exists. Without RECORD_AUDIO it returns
		// quietly and leaves audioRecord null.
		if (isRecording.get()) {
			return;
		}
		if (audioRecord == null) {
			Log.d(TAG, "createAudioRecord");
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			// 16 kHz mono 16-bit PCM. The 1280-byte buffer holds 640 samples, which is 40 ms of
			// audio.
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					1280);
		}
	}


	/**
	 * Steps run in a fixed order: keyword file, loadData, specifyDataSet, start. The first nonzero
	 * engine code is returned, and -1 means the keyword file could not be written.
	 */
	private int start() {
		boolean ret = keyword2File();
		if (!ret) {
			Toast.makeText(this, "唤醒词文件写入失败，请检查是否有读写权限。", Toast.LENGTH_LONG);
			return -1;
		}
		AiRequest.Builder paramBuilder = AiRequest.builder();
		paramBuilder.customText("key_word", CacheData.getInstance().aiPath +"/ivw"+"/keyword.txt", 0);
		int errCode = AiHelper.getInst().loadData("e867a88f2", paramBuilder.build());
		if (0 != errCode) {
			Toast.makeText(this, "open ivw loadData 失败：" + errCode, Toast.LENGTH_LONG);
			return errCode;
		}

		int[] handleId = { 0 };
		errCode = AiHelper.getInst().specifyDataSet("e867a88f2", "key_word", handleId);
		if (0 != errCode) {
			Toast.makeText(this, "open ivw specifyDataSet 失败：" + errCode, Toast.LENGTH_LONG);
			return errCode;
		}

		AiRequest.Builder startBuilder = AiRequest.builder();
		// 指定ivw根据唤醒词设置的唤醒门限生效，识别唤醒词
		startBuilder.param("wdec_param_nCmThreshold", "0 0:800");
		startBuilder.param("gramLoad", true);

		// isEnd is cleared before start is called, so from here on end() treats a session as open.
		isEnd.set(false);
		aiHandle = AiHelper.getInst().start("e867a88f2", startBuilder.build(), null);
		if (0 != aiHandle.getCode()) {
			Toast.makeText(this, "open ivw specifyDataSet 失败：" + aiHandle.getCode(), Toast.LENGTH_LONG);
			return aiHandle.getCode();
		}
		return 0;
	}

	/**
	 * Only a zero result from end releases the handle. Otherwise the handle is kept and isEnd
	 * stays false, so a later call tries again.
	 */
	private void end() {
		if (!isEnd.get()) {
			int ret = AiHelper.getInst().end(aiHandle);
			if (ret == 0) {
				isEnd.set(true);
				aiHandle = null;
			} else {
				isEnd.set(false);
			}
		}
	}


}
