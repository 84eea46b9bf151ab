/*
 * Reports a listening session from a background thread. It reads the UserName and StartTime
 * preferences, encrypts the user name with StringCodec for the d parameter, and sends a query with
 * the start time and the current time through AppUtil.fetchText.
 */
package com.dalvotix.player.activities;

import com.common.util.StringCodec;
import com.common.util.AppUtil;
import com.dalvotix.player.Logger;
import com.dalvotix.player.ToolsUtil;

import java.net.URLEncoder;

final class PlayLogThread extends Thread {
	private MainScreen screen;

	PlayLogThread(MainScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		String userName = AppUtil.getPreference(this.screen, "UserName");
		String startTime = AppUtil.getPreference(this.screen, "StartTime");
		// An empty user name is replaced by the device id before encryption.
		if (userName.length() <= 0)
			userName = ToolsUtil.getDeviceId(this.screen);
		String d = "";
		// If encryption throws, d stays empty and the request is still sent.
		try {
			StringCodec codec = new StringCodec();
			d = codec.encrypt(userName);
		} catch (Exception e) {
			Logger.error(MainScreen.logTag, e.toString());
		}
		String currentTime = ToolsUtil.getCurrentTime();
		// The one-argument URLEncoder.encode uses the platform default charset. d is appended
		// without encoding.
		String url = "http://m.radio.example/radio.ashx?act=log" + "&st="
				+ URLEncoder.encode(startTime) + "&userName=" + URLEncoder.encode(userName)
				+ "&et=" + URLEncoder.encode(currentTime) + "&d=" + d
				+ "&from=other&os=android&p=suishenting";
		AppUtil.fetchText(url);
	}
}
