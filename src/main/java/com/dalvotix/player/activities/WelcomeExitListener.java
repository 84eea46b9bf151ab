package com.dalvotix.player.activities;

import android.content.DialogInterface;

import com.dalvotix.player.ToolsUtil;

final class WelcomeExitListener implements DialogInterface.OnClickListener {
	private WelcomeScreen inner1; 

	WelcomeExitListener(final WelcomeScreen inner1) {
		this.inner1 = inner1;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ToolsUtil.putBooleanPref(inner1,"isLoading", false);
		inner1.finish();
	}
}
