/*
 * Downloads a remote attachment on a background thread into the FILE_DOWNLOAD_LOCATION folder
 * under UpdateApkLogic.DB_PATH. It then either opens the file in a viewer chosen by its type, or
 * passes its absolute path to the callbackContext held in CacheData. Both public entry points
 * reject file names that resolve outside that folder and create the shared static dialogFile on
 * the UI thread. They then call setFileDonwload, which stores the saved path in SharedPreferences
 * before reporting success, and openfile later reads that stored path back. The context must be an
 * Activity, because it is cast for runOnUiThread.
 */
package cn.fenritor.vip.ui.sykjfkynew.utils.fileutiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.libary.photo.ProgressDialog;
import cn.fenritor.vip.ui.sykjfkynew.updateapk.UpdateApkLogic;
import cn.fenritor.vip.ui.sykjfkynew.utils.LogUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.Util;

import java.io.File;
import java.io.IOException;

public class TravelLogic {

	/**
	 * 文件对话框
	 */
	public static ProgressDialog dialogFile;
	public static final String COOKIE_KEY = "COOKIE_KEY";

	/**
	 * 根据链接打开文件
	 * @param context
	 * @param fjlx		附件格式
	 * @param dzllj		链接
	 */
	public static void openFileByUrl(final Context context,String fjlx,String dzllj,String fileName) {
		// Archive, certificate and key types (rar, zip, cer, jks, crt, p12, p8) are turned away
		// with a toast in any letter case. For example "ZIP" is refused, while any other type is
		// downloaded first and may still be rejected later by openfile.
		if(!("rar".equalsIgnoreCase(fjlx))&&!("zip".equalsIgnoreCase(fjlx))
				&&!("cer".equalsIgnoreCase(fjlx))
				&&!("jks".equalsIgnoreCase(fjlx))
				&&!("crt".equalsIgnoreCase(fjlx))
				&&!("p12".equalsIgnoreCase(fjlx))
				&&!("p8".equalsIgnoreCase(fjlx))
		){



		// Called before DB_PATH is read to build the download folder path.
		UpdateApkLogic.checkDbPath(context);

		// A name such as "../a.pdf" resolves outside the folder, so nothing is downloaded and the
		// failure toast is shown.
		if (!isInFolder(UpdateApkLogic.DB_PATH + "/FILE_DOWNLOAD_LOCATION/", fileName)) {
			Toast.makeText(context, "文件下载失败", Toast.LENGTH_LONG).show();
			return;
		}

		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The dialog goes into the static field, and the download callback later dismisses
				// whatever dialog that field then holds.
				dialogFile = new ProgressDialog(context);
			}
		});
		setFileDonwload(context,UpdateApkLogic.DB_PATH
				+ "/FILE_DOWNLOAD_LOCATION/", fileName, dzllj,
				"FILE_DOWNLOAD_LOCATION",new DownSuccessImpl() {
			
			// The callback may arrive off the UI thread, so only the dialog dismissal is posted to
			// it.
			@Override
			public void isDownLoadSuccess(boolean isDown) {
				
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(dialogFile!=null){
							dialogFile.dimissDialog();
						}
					}
				});
				if (isDown) {
					// openfile does not use fileName; it opens the path that setFileDonwload
					// stored under FILE_DOWNLOAD_LOCATION.
					openfile(context,fjlx);
				}else{
					Toast.makeText(context, "文件下载失败", Toast.LENGTH_LONG).show();
				}
			}
		});
		}else{
			Toast.makeText(context, "暂不支持打开此类文件", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * 根据链接下载文件，并回调文件路径
	 * @param context
	 * @param fjlx		附件格式
	 * @param dzllj		链接
	 */
	public static void downloadFile(final Context context,String fjlx,String dzllj,String fileName) {
		// Every outcome resolves the stored callback: an empty string for a rejected name or a
		// failed download, or the absolute path when the file exists after success.
		UpdateApkLogic.checkDbPath(context);
		
		if (!isInFolder(UpdateApkLogic.DB_PATH + "/FILE_DOWNLOAD_LOCATION/", fileName)) {
			Toast.makeText(context, "文件下载失败", Toast.LENGTH_LONG).show();
			CacheData.getInstance().callbackContext.success("");
			return;
		}
		
		// Built from the same folder and name that setFileDonwload writes, so the existence check
		// below tests the downloaded file.
		final File lurfile = new File(UpdateApkLogic.DB_PATH
				+ "/FILE_DOWNLOAD_LOCATION/" + fileName);
		
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dialogFile = new ProgressDialog(context);
			}
		});
		setFileDonwload(context,UpdateApkLogic.DB_PATH
				+ "/FILE_DOWNLOAD_LOCATION/", fileName, dzllj,
				"FILE_DOWNLOAD_LOCATION",new DownSuccessImpl() {
			
			@Override
			public void isDownLoadSuccess(boolean isDown) {
				
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(dialogFile!=null){
							dialogFile.dimissDialog();
						}
					}
				});
				String lujin = "";
				if (isDown) {
					// A reported success whose file is missing still returns the empty string.
					if(lurfile!=null&&lurfile.exists()){
						lujin =lurfile.getAbsolutePath();
					}
					CacheData.getInstance().callbackContext.success(lujin);
				}else{
					Toast.makeText(context, "文件下载失败", Toast.LENGTH_LONG).show();
					CacheData.getInstance().callbackContext.success(lujin);
				}
			}
		});
	

	}
	
	
	/**
	 * 打开已下载的文件
	 * @param context
	 * @param fjlx		附件格式
	 */
	private static void openfile(Context context, String fjlx) {

		// A null value means no download was ever recorded, and then the method does nothing.
		String fileUrl = SharedPreferencesUtils.get("FILE_DOWNLOAD_LOCATION");
		if (fileUrl != null) {

			Intent intent = new Intent();
			// Types are matched case-insensitively, so "JPG" gets the image intent, while "pptx"
			// matches nothing and ends at the toast.
			if (("gif").equalsIgnoreCase(fjlx)
					|| ("jpeg").equalsIgnoreCase(fjlx)
					|| ("png").equalsIgnoreCase(fjlx)
					|| ("jpg").equalsIgnoreCase(fjlx)
					|| ("bmp").equalsIgnoreCase(fjlx)
					|| ("image").equalsIgnoreCase(fjlx)) {
				intent = FileUtiles.getImageFileIntent(context, fileUrl);
			} else if (("doc").equalsIgnoreCase(fjlx)
					|| ("docx").equalsIgnoreCase(fjlx)) {
				intent = FileUtiles.getWordFileIntent(context, fileUrl);
			} else if (("xls").equalsIgnoreCase(fjlx)
					|| ("xlsx").equalsIgnoreCase(fjlx)) {
				intent = FileUtiles.getExcelFileIntent(context, fileUrl);
			} else if (("txt").equalsIgnoreCase(fjlx)) {
				intent = FileUtiles.getTextFileIntent(context, fileUrl);
			} else if (("ppt").equalsIgnoreCase(fjlx)) {
				intent = FileUtiles.getPPTFileIntent(context, fileUrl);
			}else if(("pdf").equalsIgnoreCase(fjlx)) {
				intent = FileUtiles.getPdfFileIntent(context, fileUrl);
			}else if(("ofd").equalsIgnoreCase(fjlx)) {
				intent = FileUtiles.getOfdFileIntent(context, fileUrl);
			}else {
				Toast.makeText(context, "暂不支持打开此类文件", Toast.LENGTH_LONG).show();
				return;
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Canonical paths resolve ".." and links. With folder "/d/F/", the name "a.pdf" gives
	 * "/d/F/a.pdf" and passes, while "../a.pdf" gives "/d/a.pdf" and fails. An empty name resolves
	 * to the folder itself and fails, since the separator is required. An IOException also counts
	 * as outside.
	 */
	private static boolean isInFolder(String folder, String fileName) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder + fileName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * filesavePath must end with a separator, because it is joined to filename by plain
	 * concatenation. On success the full path is saved under sharedPreferencesKey before true is
	 * forwarded, so openfile reads the new file.
	 */
	private static void setFileDonwload(final Context context,
			final String filesavePath, final String filename,
			final String url, final String sharedPreferencesKey,final DownSuccessImpl downSuccess) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				Util.downloadFile(filesavePath, filename, url, new DownSuccessImpl() {
					
					@Override
					public void isDownLoadSuccess(boolean isDown) {
						if (isDown) {
							LogUtils.e(filesavePath+filename,"----------------------onSuccess");
							SharedPreferencesUtils.put(sharedPreferencesKey,
									filesavePath + filename);
							downSuccess.isDownLoadSuccess(true);
						}else{
							downSuccess.isDownLoadSuccess(false);
						}
					}
				});
			}
		}).start();
	}
	

	
}
