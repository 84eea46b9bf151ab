/*
 * Handles a tap in the all-channels list by turning the tapped channel name into an id with
 * ChannelUtil. It returns that id as the int extra "channelID" with RESULT_OK on the screen's own
 * launching intent, then closes the screen.
 */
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
	private AllChannelsScreen screen; 
	
	AllChannelsItemClickListener(final AllChannelsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Logger.debug("list:", position + "");
		ListView list = (ListView) parent;
		// The cast needs the list adapter to hold String items; the name is also kept on the
		// screen.
		screen.channelName = (String) list.getItemAtPosition(position);
		Logger.debug("AllChannelsScreen", screen.channelName);
		// Reuses the intent that started the screen as the result carrier rather than building a
		// new one.
		Intent intent = screen.getIntent();
		final Bundle bd = new Bundle();
		bd.putInt("channelID", ChannelUtil.getChannelIdByName(screen.channelName, screen));
		intent.putExtras(bd);
		screen.setResult(Activity.RESULT_OK, intent);
		Logger.debug("AllChannelsScreen", "0");
		screen.finish();
	}
}
