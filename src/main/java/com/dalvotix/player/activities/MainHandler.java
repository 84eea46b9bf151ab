/*
 * Debounces gallery scrolling. Message 1 loads the channel only after the selected position is the
 * same at two checks 200 ms apart; otherwise it posts itself again.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	private MainScreen screen;	
	
	MainHandler(MainScreen mainScreen) {
		super();
		this.screen = mainScreen;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (screen.savedPos == screen.channelGallery.getSelectedItemPosition()) {
					screen.galleryPos = screen.savedPos;
					screen.loadChannel(screen.galleryPos);
				} else {
					//如果不等，就再放到消息队列中
					screen.progressHandler.sendMessageDelayed(screen.progressHandler.obtainMessage(1), 200L);
				}
				// Recorded at every check, so the next check compares against it. For example,
				// seeing position 3 twice in a row loads channel 3.
				screen.savedPos = screen.channelGallery.getSelectedItemPosition();
				break;
		}
	}
}
