/*
 * Waits for the channel gallery to settle before loading a channel. Message 1 compares the last
 * seen selection with the current one; if they match, that channel is loaded, otherwise the check
 * is queued again after 200 ms.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;

final class PlayerPositionHandler extends Handler {
	private MainScreen screen; 
	
	PlayerPositionHandler(final MainScreen screen) {
		this.screen = screen;
	}

	 @Override
     public final void handleMessage(Message msg) {
         switch (msg.what) {
             case 1:
                 // Example: savedPos 3 and selection 5 differ, so the check reruns and savedPos
                 // becomes 5; if the selection is still 5 after 200 ms, channel 5 loads.
                 if(screen.savedPos == screen.channelGallery.getSelectedItemPosition()) {
                	 screen.galleryPos = screen.savedPos;
                	 screen.loadChannel(screen.galleryPos);
                 } else {
                	 screen.progressHandler.sendMessageDelayed(screen.progressHandler.obtainMessage(1),200);
                 }
                 // Updated after every check so the next check compares against this one; messages
                 // other than 1 are ignored.
                 screen.savedPos = screen.channelGallery.getSelectedItemPosition();
                 break;
         }
     }
 }
