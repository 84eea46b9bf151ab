/*
 * Callback run when a shake finishes. If the "radio.IsShaker" preference is on and the service is
 * bound, it resets the controls and skips in the screen's skip direction; remote errors are only
 * logged.
 */
package com.dalvotix.player.activities;

import android.os.RemoteException;

import com.dalvotix.player.Callback;
import com.dalvotix.player.Logger;
import com.dalvotix.player.ToolsUtil;

final class MainShakeListener implements Callback {

	private MainScreen screen;

	MainShakeListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onFinished() {
		if (ToolsUtil.getDefaultBooleanPref(screen, "radio.IsShaker")) {
			if (screen.musicService != null) {
				try {
					screen.resetControls();
					screen.musicService.skip(screen.skipForward);
				} catch (RemoteException e) {
					Logger.error("MainScreen", e.toString());
				}
			}
		}
	}
}
