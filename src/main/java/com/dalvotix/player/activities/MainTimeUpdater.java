/*
 * Self-rescheduling task that, while the service plays, writes "position / duration" in the
 * screen's time format to the song time text.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.RemoteException;

final class MainTimeUpdater implements Runnable {

	private final Handler handler;

	private MainScreen screen;

	MainTimeUpdater(MainScreen screen, Handler handler) {
		this.screen = screen;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			if (screen.musicService != null) {
				if (screen.musicService.isPlaying()) {
					screen.songTimeText.setText(
							new StringBuilder(
									screen.timeFormat.format(screen.musicService.getPosition()))
									.append(" / ")
									.append(screen.timeFormat.format(screen.musicService
											.getDuration())).toString());
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// It posts itself again every second even when nothing plays or a remote call failed, so
		// it keeps running until removed from the handler.
		this.handler.postDelayed(this, 1000L);
	}
}
