package com.dalvotix.player.activities;

import android.content.DialogInterface;

final class PlayerCancelDialogListener implements DialogInterface.OnClickListener {
	private MainScreen inner1; 
	
	PlayerCancelDialogListener(final MainScreen inner1) {
		this.inner1 = inner1;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		inner1.exitApp();
	}
}
