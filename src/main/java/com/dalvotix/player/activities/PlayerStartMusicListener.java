/*
 * Dialog button handler that sends the "com.dalvotix.bd.PlayRemoteMusic" broadcast with argument 4
 * to start playback.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;

import com.common.util.AppUtil;

final class PlayerStartMusicListener implements DialogInterface.OnClickListener {
	private MainScreen screen; 
	
	PlayerStartMusicListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtil.sendOpBroadcast(screen,"com.dalvotix.bd.PlayRemoteMusic", 4);
	}
}
