/*
 * Static helpers for an Android app. They read the screen height and network state, keep string
 * settings in one private preferences file, show toasts, check and delete files, send broadcasts
 * carrying an "op" number, and make blocking HTTP GETs with the Apache client. downloadFile saves
 * a URL's body to disk and fetchText returns it as text. Each of these two builds a fresh client
 * per call, shuts its connection manager down in finally, and swallows failures, so callers learn
 * of a failure only through a missing file or a null result. The methods share no state.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 辅助工具类
 */
public final class AppUtil {

	/**
	 * 取得屏幕高度（像素）
	 */
	public static int getScreenHeight(final Activity activity) {
	    return activity.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 取得网络连接类型
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 没有移动网络或wifi的设备取不到对应的网络信息，视为未连接
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State mobile = mobileInfo != null ? mobileInfo.getState() : State.DISCONNECTED;
		State wifi = wifiInfo != null ? wifiInfo.getState() : State.DISCONNECTED;
		// Wi-Fi wins when both are up, and CONNECTING counts as up: wifi CONNECTING with mobile
		// CONNECTED gives "wifi". When both are DISCONNECTED, including radios the device lacks,
		// the result is null rather than "unknown".
		if (wifi == State.CONNECTED || wifi == State.CONNECTING)
			return "wifi";
		else if (mobile == State.CONNECTED || mobile == State.CONNECTING)
			return "mobile";
		else if (mobile == State.UNKNOWN || wifi == State.UNKNOWN)
			return "unknown";
		else
			return null;
	}

	/**
	 * Xml配置读取
	 */
	public static String getPreference(Context context, String key) {
		// The file name must match the one in savePreference. A key that was never saved returns
		// the empty string.
		SharedPreferences pref = context.getSharedPreferences("singPref",
				Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	/**
	 * Xml配置保存
	 */
	public static void savePreference(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("singPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes to disk synchronously before returning, so this blocks the calling thread;
		// its boolean result is ignored.
		editor.commit();
	}

	/**
	 * 显示Toast消息
	 */
	public static void showToast(Context context, CharSequence text) {
		// Toast needs a thread with a Looper, normally the UI thread.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 取得文件是否存在
	 */
	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 下载文件到 path/target，失败时删除不完整的文件
	 */
	public static void downloadFile(String path, String target, String url) {
		DefaultHttpClient httpClient = null;
		org.apache.http.HttpResponse resp = null;
		HttpGet httpGet = new HttpGet(url);
		RandomAccessFile outputStream = null;
		BufferedInputStream inputStream = null;
		httpClient = new DefaultHttpClient();
		// Both timeouts are 30 seconds. A stalled connect or read raises an exception, which the
		// catch below turns into deleting the partial file.
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				30 * 1000);
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
		try {
			File dirs = new File(path);
			if (!dirs.exists()) {
				// mkdir creates only the last level, so the parent of path must already exist. If
				// creation fails, opening the file below throws and the catch handles it.
				dirs.mkdir();
			}
			resp = httpClient.execute(httpGet);
			// Any status other than 200 writes nothing and reports nothing; the method just
			// returns.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 把缓存文件生成到文件系统中
				outputStream = new RandomAccessFile(
						new StringBuilder(path).append("/").append(target)
								.toString(), "rw");
				// Pre-sizes the file to the declared Content-Length; the copy loop then writes
				// from offset 0.
				outputStream.setLength((int) resp.getEntity()
						.getContentLength());
				inputStream = new BufferedInputStream(resp.getEntity()
						.getContent());
				byte[] copy_buf = new byte[1024];
				int offset = 0;
				while ((offset = inputStream.read(copy_buf)) > 0) {
					outputStream.write(copy_buf, 0, offset);
				}
				outputStream.close();
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Same file as the one opened above, path/target.
			new File(path, target).delete();
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs on every path, releasing connections even after an exception.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 递归删除目录及其内容
	 */
	public static void deleteRecursively(File file) {
		// listFiles returns null when file is not a directory or cannot be read, so file must be
		// an existing, listable directory or the loop throws NullPointerException.
		File[] childrens = file.listFiles();
		for (File child : childrens) {
			if (child.isDirectory()) {
				AppUtil.deleteRecursively(child);
			} else {
				child.delete();
			}
		}
		// Children go first because File.delete fails on a directory that still has entries;
		// failures are not reported.
		file.delete();
	}

	/**
	 * 发送操作广播
	 */
	public static void sendOpBroadcast(Context context, String action, int op) {
		Intent bi = new Intent(action);
		Bundle b = new Bundle();
		// Receivers read the value from the extras under the key "op".
		b.putInt("op", op);
		bi.putExtras(b);
		context.sendBroadcast(bi);
	}

	/**
	 * 以GBK编码取得地址返回的文本，失败时返回null
	 */
	public static String fetchText(String search) {
		HttpClient httpClient=null;
		HttpGet httpget = null;
		HttpResponse response = null;
		String html = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 60-second connect timeout; no socket read timeout is set here.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
			HttpProtocolParams.setUserAgent(httpParameters, "Android/Blue");
			httpClient = new DefaultHttpClient(httpParameters);
			httpget = new HttpGet();
			httpget.setURI(new URI(search));
			response = httpClient.execute(httpget);
			HttpEntity entity = response.getEntity();
			// GBK is only the fallback, used when the response's Content-Type declares no charset.
			// The status code is not checked, so an error page's body is returned too.
			html = EntityUtils.toString(entity, "gbk");
			// Aborting after the body has been read releases the connection.
			httpget.abort();
		} catch (Exception e) {
			// Any failure, including a malformed address rejected by the URI constructor, leaves
			// html null.
			e.printStackTrace();
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return html;
	}
}
