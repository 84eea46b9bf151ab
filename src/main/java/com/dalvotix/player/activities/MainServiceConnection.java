/*
 * Connects MainScreen to the music service. On connect it stores the remote interface and
 * broadcasts operation 4. On disconnect it sets musicService to null, and the click and shake
 * handlers then do nothing.
 */
package com.dalvotix.player.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalvotix.player.Logger;
import com.common.util.AppUtil;
import com.dalvotix.bd.services.MusicControlStub;

final class MainServiceConnection implements ServiceConnection {

	private MainScreen screen;	
	
	MainServiceConnection(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder boundService) {
		screen.musicService = MusicControlStub.asInterface(boundService);
		AppUtil.sendOpBroadcast(screen, "com.dalvotix.bd.PlayRemoteMusic", 4);

		Logger.debug("MainScreen", "in onServiceConnected");
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		screen.musicService = null;
		Logger.debug("MainScreen", "in onServiceDisconnected");
	}
}
