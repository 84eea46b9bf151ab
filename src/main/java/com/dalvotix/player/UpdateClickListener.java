/*
 * Handles the update dialog's OK button. It splits updater.updateUrl into a lower-cased extension
 * and a base name, e.g. a path ending /app_v2.apk gives apk and app_v2. It then shows the progress
 * dialog and starts DownloadTask on a new thread.
 */
package com.dalvotix.player;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener{
	
	private AutoUpdater updater;

	UpdateClickListener(AutoUpdater updater) {
		this.updater = updater;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String strPath = updater.updateUrl;
		updater.fileExtension = updater.updateUrl.substring(updater.updateUrl.lastIndexOf(".") + 1,updater.updateUrl.length()).toLowerCase();
		updater.fileName = updater.updateUrl.substring(updater.updateUrl.lastIndexOf("/") + 1,updater.updateUrl.lastIndexOf("."));
		this.updater.showProgressDialog();
		try {
			// When this URL matches the previous click's, download also runs directly on this
			// thread before the new thread starts.
			if (strPath.equals(updater.lastUrl)) {
				Logger.info("AutoUpdate", "no runnable");
				this.updater.download(strPath);
			}
			updater.lastUrl = strPath;
			DownloadTask task = new DownloadTask(updater,strPath);
			Thread thread = new Thread(task);
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
