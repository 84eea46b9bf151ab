/*
 * Handles a click on a dialog button. If the dialog's no-alert checkbox is ticked, it turns off
 * the radio.IsAutoAlert preference. It then broadcasts op 4.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.common.util.AppUtil;
import com.dalvotix.player.R;
import com.dalvotix.player.ToolsUtil;

final class AutoAlertDialogListener implements DialogInterface.OnClickListener {
	private MainScreen screen;
	private final View view;

	AutoAlertDialogListener(MainScreen screen, View view) {
		this.screen = screen;
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CheckBox localCheckBox = (CheckBox) this.view
				.findViewById(R.id.chk_noalert);
		if (localCheckBox.isChecked())
			ToolsUtil.disableDefaultBooleanPref(this.screen,
					"radio.IsAutoAlert");
		// Sent whichever button was pressed and whether or not the box was ticked.
		AppUtil.sendOpBroadcast(this.screen, "com.dalvotix.bd.PlayRemoteMusic",
				4);
	}

}
