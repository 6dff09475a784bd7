package com.velviria.core.action.messagehandle;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.velviria.core.action.R;
import com.velviria.core.action.base.callback.DownloadCallback;
import com.velviria.core.action.utils.ApkUtils;
import com.velviria.core.action.downloader.bizs.DownloadTaskManager;
import com.velviria.core.action.model.AppInfo;

import java.io.File;
import java.util.Arrays;

/**
 * @Description 下载app并保存
 */
public class DownLoadAppService extends Service {
	protected File cacheDir;
	private Bitmap appIcon;
	//是否显示通知栏
	private boolean showNotification = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// The app's own folder, so no other app can put another package under the expected name.
			String rootCache = getFilesDir() + File.separator + "mmcumpush";
			File file = new File(rootCache);
			if (!file.exists()) {
				file.mkdirs();
			}
			cacheDir = file;
		} else {
			File file = this.getDir("mmcumpush", 0);
			if (!file.exists()) {
				file.mkdirs();
			}
			cacheDir = file;

		}
		String message = "文件夹位置" + cacheDir;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			startCacheCleanup();
			String appInfo = intent.getStringExtra("PUSH_APP_URL_DATA");
			if (!TextUtils.isEmpty(appInfo)) {
				showNotification = intent.getBooleanExtra("push_app_url_is_show_notification", true);
				startDownload(appInfo);
			}
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	/**
	 * 缓存目录超过阀值时清理，在下载开始之前完成，以免删除正在下载的文件
	 */
	private void startCacheCleanup() {
		long cacheSize = ApkUtils.getFolderSize(cacheDir);
		if (cacheSize > 60L) { // 超过阀值则进行清理
			ApkUtils.clearFolder(cacheDir);
		}
	}

	/**
	 * 删除不完整的文件
	 */
	private void removeDownloadFiles(AppInfo appInfo) {
		String error = "删除旧文件，下载不完全";
		error += appInfo;
		File savePath = new File(cacheDir, apkFileName(appInfo));
		if (savePath.exists()) {
			savePath.delete();
		}
		String iconFileName = ApkUtils.getFileNameFromUrl(appInfo.iconUrl);
		File iconPath = new File(cacheDir, iconFileName);
		if (iconPath.exists()) {
			iconPath.delete();
		}
	}

	private String apkFileName(AppInfo appInfo) {
		return buildFileName(appInfo) + ".apk";
	}

	/**
	 * 下载的文件是否已经存在
	 * ，并且和之前的appInfo进行比对
	 */
	private boolean isAlreadyDownloaded(AppInfo appInfo, File apkFile) {
		try {
			SharedPreferences sp = getSharedPreferences("push_app_download_complete", Context.MODE_PRIVATE);
			String savedAppInfo = sp.getString("push_app_download_complete_key", null);
			if (savedAppInfo != null) {
				String[] arrInfo = savedAppInfo.split("##");
				String allSave = "已经下载的有" + Arrays.toString(arrInfo);
				for (String info : arrInfo) {
					String[] store = info.split("-");
					String savedApk = "已经下载的apk记录" + info;
					if (appInfo.packageName.equals(store[0]) && appInfo.versionCode == Integer.valueOf(store[1])) {
						ApkUtils.installApk(this, apkFile);
						return true;
					}
				}
			}
			removeDownloadFiles(appInfo);   //删除不完整的文件
		} catch (Exception e) {
			removeDownloadFiles(appInfo);  //删除不完整的文件
		}

		return false;
	}

	private void startApkDownload(AppInfo appInfo) {
		DownloadTaskManager.getInstance(DownLoadAppService.this).download(     //进行apk的下载
				appInfo.apkUrl, cacheDir.getAbsolutePath(), apkFileName(appInfo), buildFileName(appInfo), true, null, new DownloadNotifier(appInfo));
	}

	//判断app是否已经下载了
	private void downloadApp(AppInfo appInfo) {
		File apkFile = new File(cacheDir, apkFileName(appInfo));  //创建文件
		if (apkFile.exists() && apkFile.isFile() && apkFile.getName().endsWith(".apk")) {
			if (isAlreadyDownloaded(appInfo, apkFile)) {
				return;
			}
		}
		DownloadTaskManager.getInstance(getBaseContext()).removeTask(buildFileName(appInfo));//移除本地的download
		if (!TextUtils.isEmpty(appInfo.iconUrl)) {                             //icon的url不为空时先下载图片
			DownloadTaskManager.getInstance(DownLoadAppService.this).download(           //下载图片
					appInfo.iconUrl, cacheDir.getAbsolutePath(), ApkUtils.getFileNameFromUrl(appInfo.iconUrl), appInfo.iconUrl, true, null, new IconDownloader(appInfo)
			);
		} else {
			//如果图片是空，就直接给默认值
			Drawable defaultIcon = getPackageManager().getApplicationIcon(getApplicationInfo());
			appIcon = ApkUtils.drawableToBitmap(defaultIcon);
			startApkDownload(appInfo);
		}
	}

	/**
	 * 解析应用信息，需要时开始下载
	 */
	public void startDownload(String appInfoStr) {
		AppInfo appInfo = AppInfo.parse(appInfoStr);
		if (appInfo != null) {
			String title = "APP INFO" + "：" + appInfoStr;
			if (ApkUtils.shouldDownload(DownLoadAppService.this, appInfo)) {
				String start = "开始下载应用的信息" + appInfo;
				downloadApp(appInfo);
			}
		}
	}

	public String buildFileName(AppInfo appInfo) {
		return getPackageName() + "_" + appInfo.packageName + "_" + appInfo.versionCode;
	}

	/**
	 * apk 下载通知
	 */
	private class DownloadNotifier extends DownloadCallback {
		private AppInfo appInfo;
		private final NotificationManager notificationManager;
		private final NotificationCompat.Builder notificationBuilder;
		private int fileLength;
		private int NOTIFICATION_ID = 5685;

		private DownloadNotifier(AppInfo appInfo) {
			this.appInfo = appInfo;
			String constructor = "下载应用的信息" + appInfo;
			String showorNo = "apk下载监听是否显示通知栏：" + showNotification;
			if (showNotification) {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				if (Build.VERSION.SDK_INT >= 26) {
					notificationManager.createNotificationChannel(new NotificationChannel("push_app_download", "下载", NotificationManager.IMPORTANCE_LOW));
				}
				notificationBuilder = new NotificationCompat.Builder(DownLoadAppService.this, "push_app_download");
				notificationBuilder.setLargeIcon(appIcon);
				notificationBuilder.setSmallIcon(R.drawable.push_down_small_icon);
				notificationBuilder.setAutoCancel(false);
				notificationBuilder.setOngoing(true);
				notificationBuilder.setShowWhen(false);
				notificationBuilder.setContentTitle(appInfo.title);
				notificationBuilder.setContentText(appInfo.content);
				notificationBuilder.setOngoing(true);
				notificationBuilder.setShowWhen(false);
			} else {
				notificationManager = null;
				notificationBuilder = null;
			}
		}

		@Override
		public void onStart(String path, String contentType, int totalLen) {
			fileLength = totalLen;
			String message = "开始下载，文件长度=：" + totalLen;
		}

		@Override
		public void onFinish(File file) {
			if (notificationManager != null) {
				notificationManager.cancel(NOTIFICATION_ID);
			}
			if (file != null && file.exists()) {
				//移除本地的download
				DownloadTaskManager.getInstance(getBaseContext()).removeTask(buildFileName(appInfo));
				long fileSize = file.length();
				if (fileSize != fileLength) {
					removeDownloadFiles(appInfo);
					return;
				}
				//将这一次的信息，进行保存
				SharedPreferences sp = getSharedPreferences("push_app_download_complete", Context.MODE_PRIVATE);
				String appInfoKey = "push_app_download_complete_key";
				String records = sp.getString(appInfoKey, null);
				if (records == null) {
					records = appInfo.packageName + "-" + appInfo.versionCode + "##";
				} else {
					records = records + appInfo.packageName + "-" + appInfo.versionCode + "##";
				}
				sp.edit().putString(appInfoKey, records).apply();
				String saveApk = "保存应用的记录" + records;
				ApkUtils.installApk(DownLoadAppService.this, file);
			}
		}

		@Override
		public void onError(int status, String error) {
			super.onError(status, error);
			String message = "文件下载出错" + "," + "status" + status + "," + "error" + error;
			removeDownloadFiles(appInfo);
			if (notificationManager != null) {
				notificationManager.cancel(NOTIFICATION_ID);
			}
		}

		@Override
		public void onStop(int status) {
			super.onStop(status);
			removeDownloadFiles(appInfo);
			if (notificationManager != null) {
				notificationManager.cancel(NOTIFICATION_ID);
			}
		}

		@Override
		public void onProgress(int commitLen) {
			if (showNotification && notificationBuilder != null && notificationManager != null) {
				notificationBuilder.setProgress(fileLength, commitLen, false);
				notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
			}
		}
	}

	/**
	 * 下载app的图标
	 */
	private class IconDownloader extends DownloadCallback {

		AppInfo appInfo;

		private IconDownloader(AppInfo appInfo) {
			this.appInfo = appInfo;
		}

		@Override
		public void onFinish(File file) {
			appIcon = BitmapFactory.decodeFile(file.getAbsolutePath());
			startApkDownload(appInfo);
		}

		@Override
		public void onError(int status, String error) {
			Drawable defaultIcon = getPackageManager().getApplicationIcon(getApplicationInfo());
			appIcon = ApkUtils.drawableToBitmap(defaultIcon);
			startApkDownload(appInfo);
		}
	}
}
