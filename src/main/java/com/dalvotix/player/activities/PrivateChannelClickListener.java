/*
 * Handles a tap in AllChannelsScreen's private list. It stores the tapped name, maps it to a
 * channel id, puts that id under "channelID" on the screen's own starting intent, returns the
 * intent as an OK result and closes the screen.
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

final class PrivateChannelClickListener implements AdapterView.OnItemClickListener {

	private AllChannelsScreen screen;
	
	PrivateChannelClickListener(AllChannelsScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.debug("list:", "" + position);
		ListView listView = (ListView) parent;
		screen.channelName = (String) listView.getItemAtPosition(position);
		Logger.debug("AllChannelsScreen", screen.channelName);
		Intent localIntent = screen.getIntent();
		Bundle extras = new Bundle();
		extras.putInt("channelID", ChannelUtil.getChannelIdByName(screen.channelName, screen));
		// Reusing getIntent() keeps the incoming "channelName" extra in the result next to the new
		// id.
		localIntent.putExtras(extras);
		screen.setResult(Activity.RESULT_OK, localIntent);

		Logger.debug("AllChannelsScreen", "0");
		screen.finish();
	}
}
