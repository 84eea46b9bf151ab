package com.dalvotix.player.activities;

import com.common.util.AppUtil;
import com.dalvotix.player.AppConfig;
import com.dalvotix.player.FavoriteDbHelper;

import java.io.File;

/**
 * Deletes the cache directory, then removes favorites of type "-3"; the favorites step runs even
 * if deleting the files throws. The progress dialog is closed when both are done.
 */
final class CacheCleanupThread extends Thread {
	private ClearCache cache;

	CacheCleanupThread(ClearCache cache) {
		this.cache = cache;
	}

	public final void run() {
		try {
			File localFile = new File(AppConfig.cacheDir);
			if (localFile.exists())
				AppUtil.deleteRecursively(localFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new FavoriteDbHelper(this.cache.context).removeFavoritesOfType("-3");
		this.cache.handler.sendEmptyMessage(0);
	}
}
