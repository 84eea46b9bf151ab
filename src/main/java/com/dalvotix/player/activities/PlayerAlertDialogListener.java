package com.dalvotix.player.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.common.util.AppUtil;
import com.dalvotix.player.R;
import com.dalvotix.player.ToolsUtil;

final class PlayerAlertDialogListener implements DialogInterface.OnClickListener {
	private final View view;
	private MainScreen inner1; 
	
	PlayerAlertDialogListener(final MainScreen inner1, final View view) {
		this.inner1 = inner1;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		CheckBox noalert = (CheckBox) view
				.findViewById(R.id.chk_noalert);

		if (noalert.isChecked()) {
			ToolsUtil.disableDefaultBooleanPref(inner1,"radio.IsAutoAlert");
		}

		AppUtil.sendOpBroadcast(inner1,
				"com.dalvotix.bd.PlayRemoteMusic", 0x4);
	}
}
