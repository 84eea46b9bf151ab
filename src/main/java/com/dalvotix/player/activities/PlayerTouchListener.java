package com.dalvotix.player.activities;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
	private MainScreen inner1; 
	
	PlayerTouchListener(final MainScreen inner1) {
		this.inner1 = inner1;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		 if(arg1.getAction() == 1) {
    		inner1.progressHandler.sendMessageDelayed(inner1.progressHandler.obtainMessage(1),200);
    		inner1.paused = false;
           }
    	return false;
	}
	
	
}
