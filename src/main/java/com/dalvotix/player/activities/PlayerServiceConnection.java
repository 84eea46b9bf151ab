/*
 * Links MainScreen to its music service: on connect it stores the service's MusicControlStub
 * interface in screen.musicService and asks for playback; on disconnect it clears the field.
 */
package com.dalvotix.player.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalvotix.player.Logger;
import com.common.util.AppUtil;
import com.dalvotix.bd.services.MusicControlStub;

final class PlayerServiceConnection implements ServiceConnection {
	private MainScreen screen; 
	
	PlayerServiceConnection(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder boundService) {
		screen.musicService = MusicControlStub.asInterface(boundService);
		// Playback is requested only once the interface is stored, so the receiver can use the
		// service.
		AppUtil.sendOpBroadcast(screen,"com.dalvotix.bd.PlayRemoteMusic", 4);
		Logger.debug(MainScreen.logTag, "in onServiceConnected");
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		// Setting null makes the phone, shake and other listeners skip their service calls.
		screen.musicService = null;
		Logger.debug(MainScreen.logTag, "in onServiceDisconnected");
	}
}
