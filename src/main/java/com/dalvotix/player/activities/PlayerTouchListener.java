/*
 * When a touch is lifted, queues the 200 ms selection check (message 1) on MainScreen's
 * progressHandler and clears screen.paused.
 */
package com.dalvotix.player.activities;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
	private MainScreen screen; 
	
	PlayerTouchListener(final MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		 if(event.getAction() == MotionEvent.ACTION_UP) {
    		screen.progressHandler.sendMessageDelayed(screen.progressHandler.obtainMessage(1),200);
    		screen.paused = false;
           }
    	// Returning false leaves the touch unconsumed, so the touched view still handles it.
    	return false;
	}
	
	
}
