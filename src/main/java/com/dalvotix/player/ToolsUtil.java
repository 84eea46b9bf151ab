/*
 * Groups static helpers the app uses: preference reads and writes, HTTP form posts and login,
 * favorite syncing, opening streams, bitmap reflections, the local IP, MD5 and the device id. Most
 * preference helpers use the private "singPref" file, while the settings-screen options use the
 * default preferences. Each network helper creates its own DefaultHttpClient and shuts it down
 * afterwards. It logs IOExceptions and returns an empty or false result instead of throwing.
 * syncRadio sends the local favorite and deleted ids, parses the XML reply and stores the songs it
 * returns as favorites.
 */
package com.dalvotix.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.common.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;

/**
 * 工具类：配置、网络、图片.
 */
public final class ToolsUtil {

	/** 当前时间，格式同 StartTime. */
	public static String getCurrentTime() {
		// Builds a new formatter on every call, so no formatter is shared between threads. The
		// result is 19 characters, zero-padded, on a 24-hour clock, in the device's default time
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static boolean getBooleanPref(Context context, String key) {
		// A missing key reads as false.
		return context.getSharedPreferences("singPref", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void putBooleanPref(Context context, String key, boolean value) {
		// commit writes synchronously and blocks until the preference file is stored.
		context.getSharedPreferences("singPref", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/** 设置页面的选项. */
	public static boolean getDefaultBooleanPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	/**
	 * This method only ever sets the option to false.
	 */
	public static void disableDefaultBooleanPref(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, false).commit();
	}

	public static void putStringPrefTo(Context context, String key, String value, String prefName) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 退出时清除 MainScreen 保存的播放状态. */
	public static void clearPrefs(Context context) {
		// Removes the four playback keys and leaves every other key in the file.
		context.getSharedPreferences("singPref", Context.MODE_PRIVATE).edit().remove("channelsID")
				.remove("channelName").remove("gallery_pos").remove("isPaused").commit();
	}

	public static boolean isLoggedIn(Context context) {
		// A stored user name of any non-empty length counts as logged in.
		return AppUtil.getPreference(context, "UserName").length() > 0;
	}

	public static void clearLoginInfo(Context context) {
		context.getSharedPreferences("singPref", Context.MODE_PRIVATE).edit().remove("UserName")
				.remove("UserPwd").commit();
	}

	/** 以GBK编码提交表单，返回应答；失败时返回空串. */
	public static String httpPost(String url, List<NameValuePair> params) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			// The request body and the reply are both encoded as GBK.
			post.setEntity(new UrlEncodedFormEntity(params, "gbk"));
			return EntityUtils.toString(httpClient.execute(post).getEntity(), "gbk");
		} catch (IOException e) {
			Logger.error("ToolsUtil", e.toString());
			return "";
		} finally {
			// Runs after the return and after the catch alike, so every call releases its client's
			// connections.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/** 提交登录表单；登录成功时服务器重定向. */
	public static boolean login(Context context, List<BasicNameValuePair> pairs) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost("http://www.songhub.example/login.aspx");
			post.setEntity(new UrlEncodedFormEntity(pairs, "gbk"));
			HttpResponse resp = httpClient.execute(post);
			// Only a 302 reply counts as success; any other status returns false.
			return resp.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY;
		} catch (IOException e) {
			Logger.error("ToolsUtil", e.toString());
			return false;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 同步收藏：把本地收藏的ID和上次同步后删除的ID交给服务器，服务器返回的收藏歌曲存入 "-1".
	 */
	public static void syncRadio(String userName, Context context) {
		FavoriteDbHelper db = new FavoriteDbHelper(context);
		// Sends the URL-encoded user name, the ids of favorites of type "-1" and the two stored
		// deleted-id lists as query parameters.
		String xml = AppUtil.fetchText("http://m.songhub.example/radio.ashx?act=sync&username="
				+ URLEncoder.encode(userName) + "&ids=" + db.getFavoriteIds("-1")
				+ "&ycDelId=" + AppUtil.getPreference(context, "ycDelId")
				+ "&fcDelId=" + AppUtil.getPreference(context, "fcDelId"));
		// A null reply leaves the local favorites unchanged.
		if (xml == null)
			return;
		try {
			PlaylistParser parser = new PlaylistParser();
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), parser);
			// PlaylistParser is the SAX handler, and getSongs returns what it read. An exception
			// stops the loop but keeps the songs already added.
			for (Object song : parser.getSongs())
				db.addFavoriteOfType((SongInfo) song, "-1");
		} catch (Exception e) {
			Logger.error("ToolsUtil", e.toString());
		}
	}

	/** 打开网络输入流，失败时返回null. */
	public static InputStream openStream(String url) {
		try {
			// The caller owns the returned stream and must close it.
			return new URL(url).openStream();
		} catch (IOException e) {
			Logger.error("ToolsUtil", e.toString());
			return null;
		}
	}

	/** 在图片下方加上一半高度的倒影. */
	public static Bitmap createReflection(Bitmap original) {
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		// The matrix flips the picture vertically.
		matrix.preScale(1, -1);
		// Takes the bottom half. For a 100x80 image that is rows 40 to 79, mirrored, which gives a
		// 100x40 reflection.
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
		// The result is 80 + 40 = 120 rows tall. For an odd height such as 81, height / 2
		// truncates to 40, so the result is 121 rows.
		Bitmap result = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height, null);
		Paint paint = new Paint();
		// DST_IN keeps only the gradient's alpha, fading the reflection from 0x70 at its top to
		// fully clear at the bottom.
		paint.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), paint);
		// Frees the temporary flipped copy; the original stays with the caller.
		reflection.recycle();
		return result;
	}

	/** 本机第一个非回环的IPv4地址，没有时返回空串. */
	public static String getLocalIp() {
		try {
			// Returns the first match in enumeration order and skips loopback and IPv6 addresses.
			// Any exception falls through to the empty string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
		} catch (Exception e) {
			Logger.error("ToolsUtil", e.toString());
		}
		return "";
	}

	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the number non-negative, and %032x pads leading zeros, so the result
			// always has 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Java requires every platform to support MD5 and UTF-8.
			throw new IllegalStateException(e);
		}
	}

	public static String getDeviceId(Context context) {
		// Needs the READ_PHONE_STATE permission.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
}
