package com.dalvotix.player.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalvotix.player.Logger;
import com.common.util.AppUtil;
import com.dalvotix.bd.services.MusicControlStub;

final class PlayerServiceConnection implements ServiceConnection {
	private MainScreen inner1; 
	
	PlayerServiceConnection(final MainScreen inner1) {
		this.inner1 = inner1;
	}

	@Override
	public final void onServiceConnected(ComponentName arg0, IBinder arg1) {
		inner1.musicService = MusicControlStub.asInterface(arg1);
		AppUtil.sendOpBroadcast(inner1,"com.dalvotix.bd.PlayRemoteMusic", 0x4);
		Logger.debug(MainScreen.logTag, "in onServiceConnected");
	}

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		inner1.musicService = null;
		Logger.debug(MainScreen.logTag, "in onServiceDisconnected");
	}
}
