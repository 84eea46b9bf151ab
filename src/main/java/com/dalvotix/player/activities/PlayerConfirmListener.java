package com.dalvotix.player.activities;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.dalvotix.player.ChannelUtil;
import com.dalvotix.player.Logger;
import com.dalvotix.player.ToolsUtil;

/**
 * Confirming moves back to the channel at gallery position 1, pauses playback and refreshes the
 * controls.
 */
final class PlayerConfirmListener implements DialogInterface.OnClickListener {

	private PlayerScreen screen;	
	
	PlayerConfirmListener(PlayerScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Controls are frozen first, so the UI can't start another action while this runs.
		PlayerScreen.freezeControls(screen);
		screen.channelName = ChannelUtil.getChannelNameById(screen.channelId, screen);
		screen.galleryPosition = 1;
		screen.channelGallery.setSelection(1);
		try {
			screen.musicService.pause();
		} catch (RemoteException e) {
			Logger.error(PlayerScreen.logTag, e.toString());
		}
		ToolsUtil.sendOpBroadcast(screen, "com.dalvotix.bd.PlayRemoteMusic", 4);
		screen.refreshControls();
		screen.updateLikeButton();
	}
}
