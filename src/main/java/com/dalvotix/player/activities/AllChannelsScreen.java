/*
 * Lets the user pick a channel from two single-choice lists: the first two channel names form the
 * private list and the rest form the public list. The caller passes the current channel name in
 * the "channelName" extra, and that name is checked in whichever list holds it. Taps are handled
 * by the two listener classes, which return the choice to the caller.
 */
package com.dalvotix.player.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvotix.player.ChannelUtil;
import com.dalvotix.player.Logger;
import com.dalvotix.player.R;

public class AllChannelsScreen extends Activity {

	private final String tag = "AllChannelsScreen";

	private String[] publicChannels = null;
	private String[] privateChannels = null;
	
	private ListView privateList;
	private ListView publicList;
	
	private LinearLayout privateLayout;
	private LinearLayout publicLayout;
	
	String channelName = "";
	
	/**
	 * Scans one list in full and returns the index of the last equal name, or -1 when the name is
	 * absent or null.
	 */
	private int findChannelPosition(String name, boolean isPrivate)
	{
		int pos = -1;
		if (!isPrivate) {
			for (int i = 0; i < this.publicChannels.length; i++)
				if (this.publicChannels[i].equals(name))
					pos = i;
		} else {
			for (int i = 0; i < this.privateChannels.length; i++)
				if (this.privateChannels[i].equals(name))
					pos = i;
		}
		Logger.debug("pos:", "" + pos);
		return pos;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channels);

		// the first two channels are private, the rest are public
		String[] allChannels = ChannelUtil.getChannelNames(this);
		this.privateChannels = new String[2];
		// Needs at least two channel names; with exactly two, the public list is empty. For
		// example, five names give a private list of names 0 and 1 and a public list of names 2 to
		// 4 at indexes 0 to 2.
		this.publicChannels = new String[allChannels.length - 2];
		for (int i = 0; i < allChannels.length; i++) {
			if (i == 0 || i == 1) {
				this.privateChannels[i] = allChannels[i];
			} else {
				this.publicChannels[i - 2] = allChannels[i];
			}
		}
		
		Intent localIntent = getIntent();
		Bundle extras = localIntent.getExtras();
		// The extras are read without a null check, so the starting intent must carry a bundle.
		this.channelName = extras.getString("channelName");
		
		this.publicLayout = (LinearLayout) findViewById(R.id.channelslayout2);
		this.privateLayout = (LinearLayout) findViewById(R.id.channelslayout1);
		this.privateList = (ListView) this.privateLayout.findViewById(R.id.private_channels);
		this.publicList = (ListView) this.publicLayout.findViewById(R.id.public_channels);

		ArrayAdapter<String> chn = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, this.privateChannels);
		this.privateList.setAdapter(chn);
		// Because the two lists split one array, only one of the two lookups finds the name unless
		// it appears in both; the other lookup returns -1.
		int checkPos = findChannelPosition(this.channelName, true);
		this.privateList.setItemChecked(checkPos, true);
		this.privateList.setOnItemClickListener(new PrivateChannelClickListener(this));

		ArrayAdapter<String> chn2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, this.publicChannels);
		this.publicList.setAdapter(chn2);
		checkPos = findChannelPosition(this.channelName, false);
		this.publicList.setItemChecked(checkPos, true);
		this.publicList.setOnItemClickListener(new AllChannelsItemClickListener(this));
	}
}
