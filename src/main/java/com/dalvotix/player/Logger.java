/*
 * Passes messages straight to android.util.Log at the debug, info and error levels, with tags the
 * caller gives.
 */
package com.dalvotix.player;

import android.util.Log;

/**
 * 日志输出.
 */
public final class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
