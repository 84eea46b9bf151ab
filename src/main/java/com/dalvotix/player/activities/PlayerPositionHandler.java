package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;

final class PlayerPositionHandler extends Handler {
	private PlayerScreen inner1; 
	
	PlayerPositionHandler(final PlayerScreen inner1) {
		this.inner1 = inner1;
	}

	 @Override
     public final void handleMessage(Message msg) {
         switch (msg.what) {
             case 1:
                 if(inner1.defaultPosition == inner1.channelGallery.getSelectedItemPosition()) {
                	 inner1.galleryPosition = inner1.defaultPosition;
                	 inner1.playChannel(inner1.galleryPosition);
                 } else {
                	 inner1.progressHandler.sendMessageDelayed(inner1.progressHandler.obtainMessage(1),200);
                 }
                 inner1.defaultPosition = inner1.channelGallery.getSelectedItemPosition();
                 break;
         }
     }
 }
