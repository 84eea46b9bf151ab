package com.dalvotix.player.activities;

import android.content.DialogInterface;

import com.dalvotix.player.ToolsUtil;

final class PlayerStartMusicListener implements DialogInterface.OnClickListener {
	private PlayerScreen inner1; 
	
	PlayerStartMusicListener(final PlayerScreen inner1) {
		this.inner1 = inner1;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		ToolsUtil.sendOpBroadcast(inner1,"com.dalvotix.bd.PlayRemoteMusic", 0x4);
	}
}
