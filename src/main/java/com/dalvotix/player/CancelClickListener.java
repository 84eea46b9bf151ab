/*
 * Listener for the no-new-version dialog's button; it only cancels the dialog.
 */
package com.dalvotix.player;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private AutoUpdater updater;

	CancelClickListener(AutoUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
