/*
 * Dismisses ClearCache's progressDialog on any message, so a worker signals completion just by
 * sending one.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;

final class ClearCacheHandler extends Handler {
	private ClearCache cache; 
	
	ClearCacheHandler(final ClearCache cache) {
		this.cache = cache;
	}

	@Override
	public final void handleMessage(Message msg) {
		cache.progressDialog.dismiss();
	}
}
