package cn.fenritor.vip.ui.sykjfkynew;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.entity.PermissionMark;
import cn.fenritor.vip.ui.sykjfkynew.service.PermissionInterface;
import cn.fenritor.vip.ui.sykjfkynew.utils.PropertiesUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.RootUtil;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.ss.android.larksso.LarkSSO;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements PermissionInterface {
	Handler handler;
	Handler phoneNumberHandler;

	boolean mIvwFlag;

	private GenAuthnHelper mGenAuthnHelper;
	private VoiceWakeuper mIvw;
	private WakeuperListener mWakeuperListener;

	/**
	 * Holds the activity weakly so queued messages do not keep it alive. Messages that arrive
	 * after the activity is collected or finishing are dropped.
	 */
	private static class phoneNumberHandler extends Handler {
		private WeakReference<MainActivity> referenceActivity;

		private phoneNumberHandler(MainActivity activity) {
			referenceActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MainActivity efficientActivity = referenceActivity.get();
			if (efficientActivity == null || efficientActivity.isFinishing()) {
				// activity已被回收
				return;
			}
			switch (msg.what) {
				case 1:
					break;
				default:
					break;
			}
		}
	}

	/**
	 * HAJJ probes launchUrl once, 3000 ms after scheduling, and reports 1 for success or 2 for
	 * failure to handler. SZPT probes on a new thread. On failure it shows a blocking VPN notice
	 * that closes the activity.
	 */
	private void loadUrlToH5Page() {
		String companyId = SharedPreferencesUtils.get(PropertiesUtil.COMPID);
		if("HAJJ".equals(companyId)) {
			task = new TimerTask() {
				@Override
				public void run() {
					Util.requestGet(launchUrl, new HashMap<>(), new RequestCallBack() {
						@Override
						public void execut(boolean isSuccess) {
							reqNum++;
							Message msg = new Message();
							if(isSuccess) {
								msg.what = 1;
							}else {
								msg.what = 2;
							}
							handler.sendMessage(msg);
						}
					});
				}
			};
			timer.schedule(task, 3000);
		}else if("SZPT".equals(companyId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Util.requestGet(launchUrl, new HashMap<>(), new RequestCallBack() {
						@Override
						public void execut(boolean isSuccess) {
							if(isSuccess) {
								loadUrl(launchUrl);
							}else {
								// The dialog needs the UI thread because the request callback can
								// run elsewhere.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											Builder builder = new Builder(MainActivity.this);
											builder.setMessage("请先登录VPN");
											builder.setTitle("温馨提示");
											builder.setCancelable(false);
											builder.setPositiveButton("确定",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
															finish();
														}
													});
											builder.create();
											builder.show();
										}catch (Exception e) {
											finish();
										}

									}
								});
							}
						}
					});
				}
			}).start();
		}
	}

	private void checkSign() {
		boolean flag = Util.checkSign();
		if(!flag) {
			Builder builder = new Builder(this);
			builder.setMessage("请前往官方渠道下载正版 app");
			builder.setTitle("温馨提示");
			// The dialog is not cancelable, so its only way out is the button that closes the
			// activity.
			builder.setCancelable(false);
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.create();
			builder.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getIntent();
		// The intent is parsed on every resume, so results returned by LarkSSO are also picked up.
		LarkSSO.inst().parseIntent(this, getIntent());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Wake-up listening is resumed only if it was enabled. The isListening check prevents
		// starting it twice.
		if (VeApplication.isAppBackground()) {
			if (mIvwFlag) {
				if (CacheData.getInstance().isNewAi) {
					start();
				} else {
					if (mIvw == null) {
						mIvw = VoiceWakeuper.getWakeuper();
					}
					if (!mIvw.isListening()) {
						mIvw.startListening(mWakeuperListener);
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This is the counterpart of onRestart. Listening is stopped here and restarted there,
		// through end()/start() when isNewAi is set.
		if (!VeApplication.isAppBackground()) {
			if (mIvwFlag) {
				if (CacheData.getInstance().isNewAi) {
					end();
				} else {
					if (mIvw != null && mIvw.isListening()) {
						mIvwFlag = true;
						mIvw.cancel();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		mGenAuthnHelper.setAuthThemeConfig(null);
		mGenAuthnHelper.setPageInListener(null);
		mListener = null;
		// Unregistering can throw if a receiver was never registered. Ignoring that keeps
		// super.onDestroy() reachable.
		try {
			if (netReceiver != null) {
				this.unregisterReceiver(netReceiver);
			}
			if (wxReceiver != null) {
				this.unregisterReceiver(wxReceiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	/**
	 * Returns true when the previous call was under 2000 ms ago. The timestamp is updated even on
	 * a fast click, so steady tapping keeps returning true. It is static, so the window is shared
	 * by every instance. With the initial value of 0, the first call returns false.
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean flag = true;
		if (time - lastClickTime < 2000) {
			flag = true;
		} else {
			flag = false;
		}
		lastClickTime = time;
		return flag;
	}
	private static long lastClickTime;

	private int reqNum;
	private final Timer timer;
	private TimerTask task;

	@Override
	public void onReceivedError(int errorCode, String description, final String failingUrl) {
		LOG.e("MainActivity", "Incoming Result. Request code = " + failingUrl);
		String errorUrl = preferences.getString("errorUrl", null);
		// The native error layout with the URL and reason is used when no errorUrl is configured
		// or when the error page itself failed. Otherwise only the layout is shown.
		if ((errorUrl == null) || (failingUrl.equals(errorUrl)) || (appView == null)) {
			// If errorUrl is not specified, or we're already on the error page, then
			// show our obscure, native error page when an error occurs.
			LOG.e("MainActivity", "Incoming Result. Request code = " + failingUrl);
			runOnUiThread(new Runnable() {
				public void run() {

					// The splash screen is hidden first so it does not cover the error layout.
					appView.postMessage("splashscreen", "hide");

					mainErrorLayout.setVisibility(View.VISIBLE);
					String errorMessage = "位于" + failingUrl + "的网页无法加载，因为：\n" + description;
					mainErrorText2.setText(errorMessage);
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					appView.postMessage("splashscreen", "hide");

					mainErrorLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	private RelativeLayout mainErrorLayout;
	private TextView mainErrorText2;


	public interface RequestCallBack {
		public void execut(boolean isSuccess);
	}

	public enum OutputType {
		FILE_URI(0), BASE64_STRING(1);

		int value;
		OutputType(int value) {
			this.value = value;
		}

		/**
		 * Linear lookup by value. An unknown value, for example 2, throws
		 * IllegalArgumentException.
		 */
		public static OutputType fromValue(int value) {
			OutputType[] outputTypes = OutputType.values();
			for (OutputType type : outputTypes) {
				if(type.value == value) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid enum value specified");
		}
	}

	private void checkRoot() {
		boolean flag = RootUtil.isDeviceRooted();
		if(flag) {
			Builder builder = new Builder(this);
			builder.setMessage("尊敬的用户，检测到该设备已经被ROOT，可能存在安全隐患，是否继续访问本应用？如果继续访问，请检查是否有不安全程序运行。");
			builder.setTitle("温馨提示");
			// Unlike the signature check, the user can choose to keep using the app here.
			builder.setNegativeButton("退出应用",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
			builder.setPositiveButton("继续使用",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create();
			builder.show();
		}
	}

	private class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWarning(int i) {}
	}

	public interface PermissionsResultCallback {
		void resultCallback(boolean isOk);
	}

	/**
	 * Shows the explanation dialog at most once per request code. The code is stored as a string
	 * in the APPPERMISSIONMARK list with value "1". Later calls only show a toast that points to
	 * system settings.
	 */
	public void permissionsAlert(Context mContext, String content, final int requestCode,
								 final View.OnClickListener listener) {
		boolean isRequest = false;
		List<PermissionMark> obj = SharedPreferencesUtils.getObject("APPPERMISSIONMARK", null);
		if(obj != null && obj.size() > 0) {
			for (int i = 0; i < obj.size(); i++) {
				PermissionMark mark = obj.get(i);
				// A duplicate key does no harm: one matching mark with "1" is enough.
				if(("" + requestCode).equals(mark.getKey())) {
					if("1".equals(mark.getValue())){
						isRequest = true;
					}
				}
			}
		}
		if(isRequest) {
			// Only 902 (storage) and 985 (calendar) have a name. Any other code leaves an empty
			// name in the toast.
			String str = "";
			if(902 == requestCode) {
				str = "“读写手机存储”";
			}else if(985 == requestCode) {
				str = "“访问日历”";
			}
			Toast.makeText(this, "请到设置-应用管理-权限管理中开启"+str+"权限！", Toast.LENGTH_SHORT).show();
		}else {
			if(obj == null) {
				obj = new ArrayList<>();
			}
			// The mark is saved before the dialog appears, so pressing "拒绝" also counts as shown.
			PermissionMark mark1 = new PermissionMark();
			mark1.setKey(""+requestCode);
			mark1.setValue("1");
			obj.add(mark1);
			SharedPreferencesUtils.putObject("APPPERMISSIONMARK", obj);
			AlertDialog builder = new AlertDialog.Builder(mContext).create();
			builder.setTitle("说明");
			builder.setMessage(content);
			builder.setButton(DialogInterface.BUTTON_POSITIVE, "同意",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
							// The listener receives a null View, so it must not use its argument.
							listener.onClick(null);
						}
					});
			builder.setButton(DialogInterface.BUTTON_NEGATIVE, "拒绝",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		}
	}

	private void savePictureToCamera(String optionsStr, CallbackContext callbackContext) {
		try {
			// This is a plain substring test, done before parsing. picName defaults to "" when
			// absent.
			if(optionsStr.contains("file")) {
				org.json.JSONObject object = new org.json.JSONObject(optionsStr);
				String filePath = object.getString("file");
				String picName = "";
				if(optionsStr.contains("picName")) {
					picName = object.getString("picName");
				}
				Bitmap bitmap = Util.GetLocalOrNetBitmap(filePath);
				Util.saveBitmap(this, bitmap, picName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver netReceiver;
	BroadcastReceiver wxReceiver;

	private GenTokenListener mListener;

}
