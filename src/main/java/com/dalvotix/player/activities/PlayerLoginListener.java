/*
 * Dialog button handler that opens the login screen. It sets "fromChannelsLogin" first, so that
 * after a successful login AccountHandler broadcasts operation 7 and then clears the flag.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvotix.player.ToolsUtil;

final class PlayerLoginListener implements DialogInterface.OnClickListener {

	private MainScreen screen;	
	
	PlayerLoginListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(screen, AccountScreen.class);
		ToolsUtil.putBooleanPref(screen, "fromChannelsLogin", true);
		screen.startActivity(intent);
	}
}
