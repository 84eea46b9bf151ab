/*
 * Handles message 10 on its own thread. While the service is playing, it shows position and
 * duration as "pos / duration" through timeFormat. Otherwise it cancels progressTimer, which stops
 * further ticks.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.dalvotix.player.Logger;

final class PlayerProgressHandler extends Handler {
	private MainScreen screen;

	PlayerProgressHandler(MainScreen screen) {
		this.screen = screen;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			try {
				// A null musicService, meaning no bound service, skips the update but leaves the
				// timer running.
				if (this.screen.musicService != null) {
					if (this.screen.musicService.isPlaying()) {
						int curpos = this.screen.musicService.getPosition();
						int duration = this.screen.musicService
								.getDuration();
						this.screen.songTimeText.setText(this.screen.timeFormat.format(curpos)
								+ " / " + this.screen.timeFormat.format(duration));
					} else
						this.screen.progressTimer.cancel();
				}
			} catch (RemoteException re) {
				// A failed remote call is only logged, and the next tick tries again.
				Logger.error(MainScreen.logTag, re.toString());
			}
			break;
		}
		super.handleMessage(msg);
	}
}
