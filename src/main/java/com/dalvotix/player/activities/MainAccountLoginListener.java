/*
 * Dialog button handler that opens AccountScreen from MainScreen.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvotix.player.ToolsUtil;

final class MainAccountLoginListener implements DialogInterface.OnClickListener {
	private MainScreen screen; 
	
	MainAccountLoginListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent accountIntent = new Intent();
		accountIntent.setClass(screen,
				com.dalvotix.player.activities.AccountScreen.class);
		// The fromChannelsLogin preference is set to true before startActivity, so it is already
		// stored when AccountScreen starts.
		ToolsUtil.putBooleanPref(screen,"fromChannelsLogin", true);
		screen.startActivity(accountIntent);
	}
}
