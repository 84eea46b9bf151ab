package com.dalvotix.player.activities;

import android.content.DialogInterface;

final class PlayerErrorDialogListener implements DialogInterface.OnClickListener {
	private PlayerScreen inner1; 
	
	PlayerErrorDialogListener(final PlayerScreen inner1) {
		this.inner1 = inner1;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		inner1.exitApp();
	}
}
