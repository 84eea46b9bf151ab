/*
 * Dialog button handler that calls MainScreen.switchChannel with 1 and 2.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;

final class MainExitDialogListener implements DialogInterface.OnClickListener {
	private MainScreen screen; 
	
	MainExitDialogListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		screen.switchChannel(1, 2);
	}
}
