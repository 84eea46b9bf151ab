/*
 * Handler tied to an AboutScreen whose handleMessage ignores every message, so anything sent to it
 * has no effect.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;

final class AboutHandler extends Handler {
	private AboutScreen screen; 
	
	AboutHandler(final AboutScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void handleMessage(Message msg) {
	}
}
