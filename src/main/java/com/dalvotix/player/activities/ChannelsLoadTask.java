/*
 * Fetches the channel list text in the background and stores it as the channelsJsonStr preference,
 * then moves from WelcomeScreen to MainScreen.
 */
package com.dalvotix.player.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.common.util.AppUtil;
import com.dalvotix.player.ToolsUtil;

final class ChannelsLoadTask extends AsyncTask {
	
	private WelcomeScreen screen; 
	
	ChannelsLoadTask(final WelcomeScreen screen) {
		this.screen = screen;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String newData = AppUtil.fetchText("http://m.songhub.example/radio.ashx?act=baidu&type=json");
		// A null or "-1" response leaves the stored channel text as it was.
		if (null != newData && !"-1".equals(newData)) {
			ToolsUtil.putStringPrefTo(screen,"channelsJsonStr", newData, "isLogin");
		}
		return null; 
	}
	
    /**
     * Runs on the UI thread after doInBackground whether or not the fetch stored anything, so
     * MainScreen opens either way.
     */
    protected final void onPostExecute(Object result) {
    	ToolsUtil.putBooleanPref(screen, "isLoading", true);
		Intent intent = new Intent(screen, com.dalvotix.player.activities.MainScreen.class);
		screen.startActivity(intent);
		screen.finish();
    }
}
