/*
 * Runs after a login attempt. It closes the login screen's progress dialog and toasts the screen's
 * message. On success it closes the screen and broadcasts a play-remote-music operation.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.util.AppUtil;
import com.dalvotix.player.ToolsUtil;

final class AccountHandler extends Handler {

	private AccountScreen screen;	
	
	AccountHandler(AccountScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void handleMessage(Message msg) {
		screen.progressDialog.dismiss();
		Toast.makeText(screen, screen.message, Toast.LENGTH_SHORT).show();
		if (screen.loggedIn) {
			screen.finish();
			// This flag is set when login was opened from the channels dialog. It selects
			// operation 7 instead of 5, and it is cleared so later logins send 5 again.
			if (ToolsUtil.getBooleanPref(screen, "fromChannelsLogin")) {
				AppUtil.sendOpBroadcast(screen, "com.dalvotix.bd.PlayRemoteMusic", 7);
				ToolsUtil.putBooleanPref(screen, "fromChannelsLogin", false);
			} else {			
				AppUtil.sendOpBroadcast(screen, "com.dalvotix.bd.PlayRemoteMusic", 5);
			}
		}
	}
}
