/*
 * Dialog button handler that exits the app through MainScreen.exitApp.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;

final class PlayerCancelDialogListener implements DialogInterface.OnClickListener {
	private MainScreen screen; 
	
	PlayerCancelDialogListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.exitApp();
	}
}
