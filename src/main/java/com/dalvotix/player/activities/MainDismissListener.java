/*
 * Dialog button handler that exits the app through MainScreen.exitApp.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnClickListener {

	private MainScreen screen; 
	
	MainDismissListener(final MainScreen inner) {
		this.screen = inner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		screen.exitApp();
	}
}
