/*
 * Started from AboutScreen.onDestroy. When the "radio.opinion" preference is non-empty, it posts
 * the text along with a "d" parameter made by DesEncryptor from the stored user name, or from the
 * device id when no name is stored. It then sends message 0 to the screen's handler in every case.
 */
package com.dalvotix.player.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.common.util.AppUtil;
import com.dalvotix.player.DesEncryptor;
import com.dalvotix.player.ToolsUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the saved opinion text together with an encrypted user id, then clears the text once the
 * server has answered, so it is not sent twice.
 */
final class SendOpinionThread extends Thread {

	private AboutScreen screen;	
	
	SendOpinionThread(AboutScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void run() {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(screen);
		if (mPrefs.getString("radio.opinion", "").length() > 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			String username = AppUtil.getPreference(screen, "UserName");
			if (username.length() == 0) username = ToolsUtil.getDeviceId(screen);
			params.add(new BasicNameValuePair("content", mPrefs.getString("radio.opinion", "")));
			try {
				// Plus signs in the encrypted text become %2B. If encryption throws, only the
				// content parameter is posted.
				params.add(new BasicNameValuePair("d", DesEncryptor.encrypt(username).replace("+", "%2B")));
			} catch (Exception e) {
				Log.e("AboutScreen", e.toString());
			}
	
			String url = "http://m.music.example/radio.ashx?act=fb&username=" + URLEncoder.encode(username);
			String response = ToolsUtil.httpPost(url, params);
			Log.d("AboutScreen", response);
	
			// An empty response leaves the text stored, so it is sent again on the next destroy.
			if (response.length() > 0) {
				SharedPreferences.Editor e = mPrefs.edit();
				e.putString("radio.opinion", "");
				e.commit();
			}
		}
		this.screen.handler.sendEmptyMessage(0);
	}
}
