/*
 * Start-up screen. It scans local media, then either loads channels or goes straight to
 * MainScreen. When "isLoading" is false it shows the welcome layout; with a network it hands off
 * to ChannelsLoadTask and stays open, and without one it toasts that only local and cached songs
 * can play, then continues. Dialog 1 is a network reminder whose button WelcomeExitListener
 * handles.
 */
package com.dalvotix.player.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.common.util.AppUtil;
import com.dalvotix.player.LocalMusicLoader;
import com.dalvotix.player.R;
import com.dalvotix.player.ToolsUtil;

public class WelcomeScreen extends Activity {
    private String networkType = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		new LocalMusicLoader(this).scanMedia();
		
		final Intent showMain = new Intent(this, MainScreen.class);

        this.networkType = AppUtil.getNetworkType(this);
		
		if (!ToolsUtil.getBooleanPref(this, "isLoading")) {

			setContentView(R.layout.welcome);

			// A null network type means no usable connection.
			if (this.networkType != null) {
				new ChannelsLoadTask(this).execute();
				// Returning skips the startActivity and finish below while the task runs.
				return;
			}
			AppUtil.showToast(this, "没检测到可用网络，只能播放本地和缓存里的歌曲");
		}
		startActivity(showMain);
		finish();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				dialog =
						new AlertDialog.Builder(this)
								.setIcon(R.drawable.logo)
								.setTitle(getString(R.string.network_reminder))
								.setMessage(getString(R.string.dialog_msg1))
								.setPositiveButton(getString(R.string.button_confirm),
										new WelcomeExitListener(this)).create();
		}

		return dialog;
	}
}
