/*
 * Exits the app through MainScreen.exitApp for any button, ignoring which one was pressed.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;

final class MainScreenDialogListener implements
		DialogInterface.OnClickListener {
	private MainScreen screen;

	MainScreenDialogListener(MainScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialog, int which) {
		screen.exitApp();
	}

}
