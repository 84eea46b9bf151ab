/*
 * Dialog button handler that calls MainScreen.exitApp when the button is pressed.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;

final class MainReloadListener implements DialogInterface.OnClickListener {
	private MainScreen screen; 
	
	MainReloadListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// exit the application
		screen.exitApp();
	}
}
