/*
 * When the finger lifts, it queues message 1 for MainHandler 200 ms later to check whether the
 * gallery selection has settled, and it clears paused.
 */
package com.dalvotix.player.activities;

import android.view.MotionEvent;
import android.view.View;

final class MainTouchListener implements View.OnTouchListener {

	private MainScreen screen;	
	
	MainTouchListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_UP) {
			//调用定时器分发消息
			screen.progressHandler.sendMessageDelayed(screen.progressHandler.obtainMessage(1), 200L);
			screen.paused = false;
		}
		// Returning false leaves the event to the view's own handling, such as gallery scrolling.
		return false;
	}
}
