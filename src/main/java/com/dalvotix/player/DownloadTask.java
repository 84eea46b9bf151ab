/*
 * Runnable that calls AutoUpdater.download for one fixed URL on whichever thread runs it, and logs
 * any exception's message instead of rethrowing it.
 */
package com.dalvotix.player;

// 在新线程中下载更新文件.
final class DownloadTask implements Runnable {

	private final String url;
	private AutoUpdater updater;

	DownloadTask(AutoUpdater updater,String url) {
		this.updater = updater;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			this.updater.download(url);
		} catch (Exception e) {
			Logger.error("AutoUpdate" ,e.getMessage ());
		}
	}
}
