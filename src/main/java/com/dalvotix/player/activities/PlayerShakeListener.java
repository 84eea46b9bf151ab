package com.dalvotix.player.activities;

import android.os.RemoteException;

import com.dalvotix.player.Callback;
import com.dalvotix.player.Logger;
import com.dalvotix.player.ToolsUtil;

final class PlayerShakeListener implements Callback {
	private MainScreen inner1; 
	
	PlayerShakeListener(final MainScreen inner1) {
		this.inner1 = inner1;
	}

	@Override
	public final void onFinished() {
		if (ToolsUtil.getDefaultBooleanPref(inner1, "radio.IsShaker")) {
			if (inner1.musicService != null) {
				try {
					 inner1.resetControls();
					 inner1.musicService.skip(inner1.skipForward);
				} catch (RemoteException ex) {
					Logger.error(MainScreen.logTag, ex.toString());
				}
			}
		}
	}
}
