/*
 * Skips the current track when a shake finishes, but only if the radio.IsShaker default preference
 * is on and the music service is bound.
 */
package com.dalvotix.player.activities;

import android.os.RemoteException;

import com.dalvotix.player.Callback;
import com.dalvotix.player.Logger;
import com.dalvotix.player.ToolsUtil;

final class PlayerShakeListener implements Callback {
	private MainScreen screen; 
	
	PlayerShakeListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onFinished() {
		if (ToolsUtil.getDefaultBooleanPref(screen, "radio.IsShaker")) {
			if (screen.musicService != null) {
				try {
					 // Controls are reset before skip is called; skipForward on the screen
					 // supplies the skip argument.
					 screen.resetControls();
					 screen.musicService.skip(screen.skipForward);
				} catch (RemoteException ex) {
					// A failed remote call is logged and the shake is ignored.
					Logger.error(MainScreen.logTag, ex.toString());
				}
			}
		}
	}
}
