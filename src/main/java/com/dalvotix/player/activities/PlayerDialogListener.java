package com.dalvotix.player.activities;

import android.content.DialogInterface;

/**
 * Any button of the dialog exits the app through MainScreen.exitApp.
 */
final class PlayerDialogListener implements DialogInterface.OnClickListener {
	private MainScreen screen;

	PlayerDialogListener(MainScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.screen.exitApp();
	}

}
