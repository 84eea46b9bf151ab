/*
 * Dialog button handler that sets the isLoading preference to false and closes WelcomeScreen
 * without opening MainScreen.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;

import com.dalvotix.player.ToolsUtil;

final class WelcomeExitListener implements DialogInterface.OnClickListener {
	private WelcomeScreen screen; 

	WelcomeExitListener(final WelcomeScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ToolsUtil.putBooleanPref(screen,"isLoading", false);
		screen.finish();
	}
}
