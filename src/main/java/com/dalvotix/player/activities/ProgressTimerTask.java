/*
 * Runs on the Timer's thread and sends message 10 to the handler. This moves each progress tick
 * onto the handler's thread, where widgets can be updated.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	private MainScreen screen;
	private final Handler handler;

	ProgressTimerTask(MainScreen screen, Handler handler) {
		this.screen = screen;
		this.handler = handler;
	}

	public final void run() {
		Message msg = new Message();
		msg.what = 10;
		this.handler.sendMessage(msg);
	}
}
