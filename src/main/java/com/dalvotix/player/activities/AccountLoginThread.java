/*
 * Runs the AccountScreen login off the UI thread. When both fields are filled, it fetches the
 * login page, scrapes two hidden form values, posts them with the credentials through
 * ToolsUtil.login, and on success stores the credentials and starts a radio sync. Every path
 * writes a result text into screen.message and then sends message 0 to screen.handler, which is
 * how the screen learns the thread is done.
 */
package com.dalvotix.player.activities;

import android.util.Log;

import com.common.util.AppUtil;
import com.dalvotix.player.R;
import com.dalvotix.player.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class AccountLoginThread extends Thread {
	private AccountScreen screen; 
	
	AccountLoginThread(final AccountScreen inner) {
		this.screen = inner;
	}

	@Override
	public final void run() {
		// If username and password are non-empty...
		if (screen.username.length() > 0 && screen.password.length() > 0) {

			// The page is fetched first only to read the hidden __EVENTVALIDATION and __VIEWSTATE
			// inputs, which the post must send back.
			String responseStr = AppUtil.fetchText("http://www.songhub.example/login.aspx");
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(7);
			pairs.add(new BasicNameValuePair("txtUserName", screen.username));
			pairs.add(new BasicNameValuePair("txtPassword", screen.password));
			pairs.add(new BasicNameValuePair("txtCheckCode", ""));
			pairs.add(new BasicNameValuePair("ReferrerUrl", "http://www.songhub.example"));
			String value = "";
			int valitidx = responseStr.indexOf("__EVENTVALIDATION");
			if (valitidx > 0) {
				int valueidx = responseStr.indexOf("value=", valitidx);
				int closure = responseStr.indexOf("/>", valueidx);
				// The start skips past value= and the opening quote, and the end stops two
				// characters before />, dropping the closing quote and the space: value="abc" />
				// yields abc. If the marker is missing, or found at index 0, an empty value is
				// posted.
				value = responseStr.substring(valueidx + "value=".length() + 1,
						closure - 2);
			}
			pairs.add(new BasicNameValuePair("__EVENTVALIDATION", value));
			value = "";

			int valueidx = responseStr.indexOf("__VIEWSTATE");
			if (valueidx > 0) {
				int vstartidx = responseStr.indexOf("value=", valueidx);
				int vclosure = responseStr.indexOf("/>", vstartidx);
				value = responseStr.substring(vstartidx + "value=".length() + 1,
						vclosure - 2);
			}
			pairs.add(new BasicNameValuePair("__VIEWSTATE", value));
			pairs.add(new BasicNameValuePair("Button", "登      录"));
			boolean loginResult = ToolsUtil.login(screen, pairs);
			// On success the UserName and UserPwd preferences are overwritten, the logged-in state
			// is set before the sync runs, and ycDelId and fcDelId are cleared after it.
			if (loginResult) {
				AppUtil.savePreference(screen, "UserName", screen.username);
				AppUtil.savePreference(screen, "UserPwd", screen.password);
				screen.message = screen.getString(R.string.msg_login_ok);
				//loginSuccess
				AccountScreen.setLoggedIn(screen);
				Log.d("AccountScreen", "start sync......");
				
				ToolsUtil.syncRadio(screen.username, screen);
				AppUtil.savePreference(screen, "ycDelId", "");
				AppUtil.savePreference(screen, "fcDelId", "");
			} else {
				screen.message = screen.getString(R.string.msg_login_err);
			}
			Log.d("AccountScreen", "onClick: Login=" + loginResult);
		} else {
			Log.d("AccountScreen", "length <0");
			screen.message = screen.getString(R.string.msg_login);
		}
		// Sent on every path, including empty fields, so the screen always gets to show
		// screen.message.
		screen.handler.sendEmptyMessage(0);
	}
}
