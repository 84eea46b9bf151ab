/*
 * Confirm-dialog handler that moves the main screen to the favourites channel. It updates the
 * channel id, name and gallery selection, stops the current song, broadcasts operation 4, and
 * refreshes the controls and the like button.
 */
package com.dalvotix.player.activities;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.dalvotix.player.ChannelUtil;
import com.dalvotix.player.Logger;
import com.common.util.AppUtil;

final class PlayerConfirmListener implements DialogInterface.OnClickListener {

	private MainScreen screen;	
	
	PlayerConfirmListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Moves to the favourites channel, -1, which stands at gallery position 1.
		screen.channelId = -1;
		screen.channelName = ChannelUtil.getChannelNameById(screen.channelId, screen);
		screen.galleryPos = 1;
		screen.channelGallery.setSelection(1);
		try {
			screen.musicService.stop();
		} catch (RemoteException e) {
			Logger.error(MainScreen.logTag, e.toString());
		}
		// The same operation MainServiceConnection broadcasts on connect, sent here after the
		// stop.
		AppUtil.sendOpBroadcast(screen, "com.dalvotix.bd.PlayRemoteMusic", 4);
		screen.resetControls();
		screen.updateLikeButton();
	}
}
