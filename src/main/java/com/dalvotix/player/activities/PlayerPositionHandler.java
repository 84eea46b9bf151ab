package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;

final class PlayerPositionHandler extends Handler {
	private MainScreen inner1; 
	
	PlayerPositionHandler(final MainScreen inner1) {
		this.inner1 = inner1;
	}

	 @Override
     public final void handleMessage(Message msg) {
         switch (msg.what) {
             case 1:
                 if(inner1.savedPos == inner1.channelGallery.getSelectedItemPosition()) {
                	 inner1.galleryPos = inner1.savedPos;
                	 inner1.loadChannel(inner1.galleryPos);
                 } else {
                	 inner1.progressHandler.sendMessageDelayed(inner1.progressHandler.obtainMessage(1),200);
                 }
                 inner1.savedPos = inner1.channelGallery.getSelectedItemPosition();
                 break;
         }
     }
 }
