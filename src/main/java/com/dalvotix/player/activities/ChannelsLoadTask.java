package com.dalvotix.player.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.common.util.AppUtil;
import com.dalvotix.player.ToolsUtil;

final class ChannelsLoadTask extends AsyncTask {
	
	private WelcomeScreen inner1; 
	
	ChannelsLoadTask(final WelcomeScreen parame) {
		inner1 = parame;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String newData = AppUtil.fetchText("http://m.songhub.example/radio.ashx?act=baidu&type=json");
		if (null != newData && !"-1".equals(newData)) {
			ToolsUtil.putStringPrefTo(inner1,"channelsJsonStr", newData, "isLogin");
		}
		return null; 
	}
	
    protected final void onPostExecute(Object result) {
    	ToolsUtil.putBooleanPref(inner1, "isLoading", true);
		Intent intent = new Intent(inner1, com.dalvotix.player.activities.MainScreen.class);
		inner1.startActivity(intent);
		inner1.finish();
    }
}
