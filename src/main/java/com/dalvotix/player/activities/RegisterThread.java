/*
 * Submits a registration in the background. If all three fields are filled, it builds a GET
 * request with the username, a hashed password, email, device model, local IP and an encoded
 * username, and stores the trimmed response in screen.resultCode; RegResultHandler reads that
 * after message 0.
 */
package com.dalvotix.player.activities;

import android.os.Build;

import com.common.util.StringCodec;
import com.common.util.AppUtil;
import com.dalvotix.player.Logger;
import com.dalvotix.player.ToolsUtil;

import java.net.URLEncoder;

final class RegisterThread extends Thread {
	private RegScreen screen; 
	
	RegisterThread(final RegScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		String ip =  ToolsUtil.getLocalIp();
		if (screen.username.length() > 0 && screen.password.length() > 0 && screen.email.length() > 0) {
			// The hashed value replaces screen.password itself, and that is what is sent.
			screen.password = ToolsUtil.md5Hex(screen.password);
			String url = "http://m.songhub.example/radio.ashx?act=reg";
			url += "&username=" + URLEncoder.encode(screen.username);
			url += "&pwd=" + URLEncoder.encode(screen.password);
			url += "&email=" + URLEncoder.encode(screen.email);
			url += "&m=" + URLEncoder.encode(Build.MODEL);
			url += "&ip=" + URLEncoder.encode(ip);
			try {
				StringCodec strCodec = new StringCodec();
				// The username passed through StringCodec.encrypt is sent as the d parameter.
				String d = strCodec.encrypt(screen.username);
				url += "&d=" + URLEncoder.encode(d);
				screen.resultCode = AppUtil.fetchText(url).trim();
			} catch (Exception ex) {
				Logger.error("RegScreen",ex.toString());
			}
			Logger.debug("RegScreen", screen.resultCode);
		}
		// Sent on every path, including empty fields, so the progress dialog is always dismissed.
		screen.handler.sendEmptyMessage(0);
	}
}
