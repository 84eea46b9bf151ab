/*
 * Confirms the playback alert dialog. If the dialog's checkbox is ticked, it turns off the
 * radio.IsAutoAlert default preference. In every case it then sends the PlayRemoteMusic broadcast.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.common.util.AppUtil;
import com.dalvotix.player.R;
import com.dalvotix.player.ToolsUtil;

final class PlayerAlertDialogListener implements DialogInterface.OnClickListener {
	/**
	 * The dialog's custom layout; it must contain R.id.chk_noalert or findViewById returns null.
	 */
	private final View view;
	private MainScreen screen; 
	
	PlayerAlertDialogListener(final MainScreen screen, final View view) {
		this.screen = screen;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CheckBox noalert = (CheckBox) view
				.findViewById(R.id.chk_noalert);

		if (noalert.isChecked()) {
			ToolsUtil.disableDefaultBooleanPref(screen,"radio.IsAutoAlert");
		}

		// Playback is requested whether or not the checkbox was ticked.
		AppUtil.sendOpBroadcast(screen,
				"com.dalvotix.bd.PlayRemoteMusic", 4);
	}
}
