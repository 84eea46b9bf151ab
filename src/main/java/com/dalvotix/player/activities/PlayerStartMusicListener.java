package com.dalvotix.player.activities;

import android.content.DialogInterface;

import com.common.util.AppUtil;

final class PlayerStartMusicListener implements DialogInterface.OnClickListener {
	private MainScreen inner1; 
	
	PlayerStartMusicListener(final MainScreen inner1) {
		this.inner1 = inner1;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		AppUtil.sendOpBroadcast(inner1,"com.dalvotix.bd.PlayRemoteMusic", 0x4);
	}
}
