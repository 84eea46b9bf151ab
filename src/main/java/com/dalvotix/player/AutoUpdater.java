/*
 * Compares a remote version number with the installed versionCode and, when the remote one is
 * higher, shows an update dialog. That dialog's button fills fileName, fileExtension and lastUrl
 * on this object, calls showProgressDialog and runs download on a new thread. download saves a
 * temp file, closes the progress dialog and records lastUpdateTime. It then opens the file with
 * ACTION_VIEW under a MIME type picked from its extension. An APK is opened only when its package
 * name and signatures match the installed app; otherwise it is deleted.
 */
package com.dalvotix.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.RemoteException;
import android.webkit.URLUtil;

import com.common.util.AppUtil;
import com.dalvotix.bd.services.MusicControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * 自动升级.
 */
public final class AutoUpdater {
	private Activity activity = null;
	/**
	 * Stays 0 if the package lookup fails, which makes any positive remote version look newer.
	 */
	private int versionCode = 0;// 安装包中当前版本号
	private String versionName = "";// 安装包中当前版本名称
	/**
	 * Written by UpdateClickListener after each click and compared with the next clicked URL.
	 */
	String lastUrl = ""; // 上次下载的URL地址
	private String localFilePath = "";
	private ProgressDialog progressDialog;
	String fileExtension = "";
	String fileName = "";
	String updateUrl = ""; // 当前更新URL地址

	/**
	 * @param activity 调用类
	 */
	public AutoUpdater(Activity activity) {
		super();
		this.activity = activity;
		updateUrl = "http://m.music.example/client/android/suishenting_other.apk";
		try {
			PackageInfo packInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
			versionCode = packInfo.versionCode;
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the trimmed reply as an int, e.g. 12 with a trailing newline gives 12; a null reply,
	 * empty text or unparsable text gives 0, which never exceeds a non-negative versionCode.
	 */
	private static int fetchRemoteVersion() {
		String versionUrl = "http://m.music.example/index.html";
		String remoteVersion = AppUtil.fetchText(versionUrl);
		int rVersion = 0;
		if (remoteVersion == null) {
			return 0;
		} else if (remoteVersion.length() > 0) {
			try {
				rVersion = Integer.parseInt(remoteVersion.trim());
			} catch (Exception e) {
				Logger.error("AutoUpdate", e.toString());
			}
		}
		Logger.info("AutoUpdate", "" + rVersion);
		return rVersion;
	}

	/** 显示更新提示框. */
	private void showUpdateDialog() {
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.update_title))
				.setIcon(R.drawable.logo)
				.setMessage(activity.getString(R.string.update_message))
				.setPositiveButton(activity.getString(R.string.button_ok),
						new UpdateClickListener(this)).show();
	}

	


	/**
	 * 检查升级.
	 * @param isRegular 是否定时检查
	 * @param remoteMusicControl 播放控制
	 */
	public void checkUpdate(boolean isRegular,MusicControl remoteMusicControl) {
		if (isRegular) { // 定时检查
			// Mode 0 gives private, activity-scoped preferences, the same store that download
			// writes lastUpdateTime into.
			SharedPreferences preferences = activity.getPreferences(0);
			long currentTime = System.currentTimeMillis();
			long lastUpdateTime = preferences.getLong("lastUpdateTime",0); // 上次更新时间
			long updateInterval = 1L * 24 * 60 * 60 * 1000; // 更新周期: 24小时
			// lastUpdateTime defaults to 0, so before any download this always passes; after one,
			// the remote version is fetched only once 86,400,000 ms have passed.
			if (currentTime > lastUpdateTime + updateInterval) {
				if (versionCode < fetchRemoteVersion()) { // 需要更新
					showUpdateDialog();
				}
			}
		} else { // 检查新版本
			if (versionCode < fetchRemoteVersion()) { // 需要更新
				try {
					// Playback stops before the prompt; a RemoteException is only logged and the
					// dialog still shows.
					remoteMusicControl.stop();
				} catch (RemoteException e) {
					Logger.debug("AutoUpdate", e.toString());
				}
				showUpdateDialog();
			} else { // 不需要更新
				new AlertDialog.Builder(activity)
						.setTitle(activity.getString(R.string.update_title))
						.setIcon(R.drawable.logo)
						.setMessage(activity.getString(R.string.message_no_newver))
						.setPositiveButton(activity.getString(R.string.button_ok),
								new CancelClickListener(this)).show();

			}
		}
	}
	/** 下载更新文件并打开. */
	void download(String url) throws IOException{
		Logger.info("AutoUpdate", "getDataSource()");
		if (URLUtil.isNetworkUrl(url)) {
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null)
				throw new RuntimeException("stream is null");
			// createTempFile throws IllegalArgumentException if fileName is under three
			// characters; the suffix keeps the extension for the type check below.
			File myTempFile = File.createTempFile(fileName, "." + fileExtension);
			localFilePath = myTempFile.getAbsolutePath();
			FileOutputStream fos = new FileOutputStream(myTempFile);
			byte[] buf = new byte[128];
			int ch;
			try {
				// Copies in 128-byte reads until read returns 0 or -1; on IOException the input is
				// closed and the error rethrown, and the output is closed either way.
				while ((ch = is.read(buf)) > 0) {
					fos.write(buf, 0, ch);
				}
			} catch (IOException e) {
				is.close();
				throw e;
			} finally {
				fos.close();
			}
			Logger.info("AutoUpdate", "getDataSource() Download  ok...");
			progressDialog.cancel();
			progressDialog.dismiss();

			long currentTime = System.currentTimeMillis();
			SharedPreferences preferences = activity.getPreferences(0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("lastUpdateTime", currentTime); // 更新上次更新时间
			editor.commit();

			Intent atc = new Intent();
			atc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			atc.setAction(Intent.ACTION_VIEW);

			// Shadows the fileName field; this is the generated temp name, whose extension is
			// lower-cased for the type mapping.
			String fileName = myTempFile.getName();
			String endName = fileName.substring(
					fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
			String type = "";

			if (endName.equals("m4a") || endName.equals("mp3")
					|| endName.equals("mid") || endName.equals("xmf")
					|| endName.equals("ogg") || endName.equals("wav")) {
				type = "audio";
			} else if (endName.equals("3gp") || endName.equals("mp4")) {
				type = "video";
			} else if (endName.equals("jpg") || endName.equals("gif")
					|| endName.equals("png") || endName.equals("jpeg")
					|| endName.equals("bmp")) {
				type = "image";
			} else if (endName.equals("apk")) {
				type = "application/vnd.android.package-archive";
			} else {
				type = "*";
			}
			if (!endName.equals("apk"))
				type += "/*";
			if (endName.equals("apk") && !matchesInstalledPackage(myTempFile)) {
				Logger.error("AutoUpdate", "getDataSource() package or signature does not match installed application");
				myTempFile.delete();
			} else {
				atc.setDataAndType(Uri.fromFile(myTempFile), type);
				activity.startActivity(atc);
			}

			try {
				is.close();
			} catch (Exception ex) {
				Logger.error("AutoUpdate", "getDataSource() error: " + ex.getMessage());
			}

		} else {
			Logger.info("AutoUpdate", "getDataSource() It's a wrong URL!");
		}
	}
	
	/** 安装包的包名与签名是否与当前应用一致. */
	private boolean matchesInstalledPackage(File apk) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] expected = installed.signatures;
			Signature[] actual = archive.signatures;
			return expected != null && actual != null && expected.length > 0 && Arrays.equals(expected, actual);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 显示提示框. */
	public void showProgressDialog() {
		// 显示提示框
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.message_downloading));
		// Cancelling only closes the dialog; the download thread keeps running.
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	

}
