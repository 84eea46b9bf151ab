package com.dalvotix.player.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvotix.player.ChannelUtil;
import com.dalvotix.player.Logger;

final class AllChannelsItemClickListener implements ListView.OnItemClickListener {
	private AllChannelsScreen inner1; 
	
	AllChannelsItemClickListener(final AllChannelsScreen inner1) {
		this.inner1 = inner1;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		Logger.debug("list:", arg2 + "");
		ListView list = (ListView) arg0;
		inner1.channelName = (String) list.getItemAtPosition(arg2);
		Logger.debug("AllChannelsScreen", inner1.channelName);
		Intent intent = inner1.getIntent();
		final Bundle bd = new Bundle();
		bd.putInt("channelID", ChannelUtil.getChannelIdByName(inner1.channelName, inner1));
		intent.putExtras(bd);
		inner1.setResult(Activity.RESULT_OK, intent);
		Logger.debug("AllChannelsScreen", "0");
		inner1.finish();
	}
}
