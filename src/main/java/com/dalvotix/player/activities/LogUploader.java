/*
 * Background thread that reports a usage session. It reads the stored user name and start time,
 * and uses the phone's device id when no name is saved. It encrypts that name into a device code,
 * stamps the current time as the end time, and requests a URL carrying every field as a query
 * parameter.
 */
package com.dalvotix.player.activities;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.common.util.AppUtil;
import com.common.util.LogData;
import com.common.util.StringCodec;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

final class LogUploader extends Thread {
	
	private MainScreen screen;
	
	LogUploader(MainScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		String userName = AppUtil.getPreference(screen, "UserName");
		String startTime = AppUtil.getPreference(screen, "StartTime");
		// An empty stored name selects the telephony device id instead.
		if (userName.length() <= 0) {
			TelephonyManager tManager =
					(TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
			userName = tManager.getDeviceId();
		}
		String deviceCode = "";
		try {
			StringCodec enc = new StringCodec();
			// If encryption throws, the stack trace is printed and the empty device code goes into
			// the URL.
			deviceCode = enc.encrypt(userName);
		} catch (Exception e) {
            e.printStackTrace();
        }
		LogData logData = new LogData();
		logData.setStartTime(startTime);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		logData.setEndTime(simpleDate.format(curDate));
		logData.setUserName(userName);
		logData.setDeviceCode(deviceCode);
		logData.setBaseUrl("http://m.music.example/radio.ashx?act=");
		
		String st = logData.getStartTime();
		// Times in the pattern above contain a space and colons, so both are URL-encoded before
		// being appended.
		st = URLEncoder.encode(st);
		String et = logData.getEndTime();
		et = URLEncoder.encode(et);
		String url = logData.getBaseUrl() + "log&st=" + st + "&userName=" + URLEncoder.encode(logData.getUserName())
				+ "&et=" + et + "&d=" + logData.getDeviceCode() + "&from=" + logData.getFrom()
				+ "&os=" + logData.getOs() + "&p=" + logData.getPlatform();

		// The fetched response text is not used.
		AppUtil.fetchText(url);
	}
}
