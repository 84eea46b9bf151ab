/*
 * One click handler for the main player screen's buttons, dispatching on view id. The buttons flip
 * the song info, open settings, pause or resume, skip, like or delete a favourite, switch to local
 * music, and open the channel picker. It reads and writes MainScreen's shared fields and calls the
 * remote musicService; a RemoteException from any branch ends the click, and only its stack trace
 * is printed.
 */
package com.dalvotix.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.common.util.AppUtil;
import com.dalvotix.player.Logger;
import com.dalvotix.player.R;

final class MainClickListener implements View.OnClickListener {

	private MainScreen screen;	
	
	MainClickListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		try {

			switch (v.getId()) {
				case R.id.imageUserPhoto:
					screen.flipSongInfo();
					break;
				case R.id.image_settings:
					Intent showBar = new Intent();
					showBar.setClass(screen, SettingsScreen.class);
					screen.startActivity(showBar);
					break;
				case R.id.image_pause:
					// Acts as a toggle: a playing service is paused. A service that is not playing
					// resumes only if this screen paused it, and in that case the time updater is
					// scheduled again.
					if (screen.musicService != null) {
						if (screen.musicService.isPlaying()) {
							screen.musicService.pause();
							screen.paused = true;
							screen.pauseButton.setImageResource(R.drawable.playselector);
						} else if (screen.paused) {
							screen.musicService.resume();
							screen.scheduleTimeUpdate();
							screen.paused = false;
							screen.pauseButton.setImageResource(R.drawable.pauseselector);
						}
					}
					break;
				case R.id.image_skip:
					// With no bound service the click does nothing.
					if (screen.musicService == null) return;
					try {
						screen.musicService.skip(screen.skipForward);
					} catch (RemoteException e) {
						Logger.error("MainScreen", e.toString());
					}
					screen.paused = false;
					screen.resetControls();
					// Bumps the progress bar by 5 against a max of 100 and hides the user photo
					// while the skip is pending.
					screen.progressBar.setVisibility(View.VISIBLE);
					screen.progressBar.incrementProgressBy(5);
					screen.progressBar.setMax(100);
					screen.userPhoto.setVisibility(View.INVISIBLE);
					break;
				case R.id.image_like:
					String msg;
					// Gallery position 1 is the favourites channel, where this button deletes the
					// current song instead of liking it.
					if (screen.galleryPos != 1) {
						Logger.info("MainScreen", "onClick: like");
						msg = screen.getString(R.string.message_like_err);
						if (screen.musicService != null) {
							// Channel id -2 marks local music, as set by the native button below;
							// those songs can't be added to favourites.
							if (screen.channelId != -2) {
								if (screen.musicService.addFavorite("-1")) {
									msg = screen.getString(R.string.message_like);
								}
							} else {
								msg = "本地音乐无法收藏。";
							}
						}
					} else {
						if (screen.musicService != null && screen.channelId == -1) {
							Logger.info("MainScreen", "onClick: delete");
							if (screen.musicService.removeFavorite()) {
								// After a removal, remaining favourites skip to the next song; an
								// empty list stops playback and calls switchChannel(1, 2).
								if (screen.musicService.hasFavorites()) {
									screen.musicService.skip(screen.skipForward);
									msg = screen.getString(R.string.message_delete);
									screen.paused = false;
									screen.resetControls();
								} else {
									screen.musicService.stop();
									msg = screen.getString(R.string.message_delete2);
									screen.switchChannel(1, 2);
								}
							} else {
								msg = screen.getString(R.string.message_delete1); 
							}
						} else {
							msg = screen.getString(R.string.message_delete_err);
						}
					}
					AppUtil.showToast(screen, msg);
					break;
				case R.id.image_native:
					screen.nativeText.setVisibility(View.VISIBLE);
					screen.channelGallery.setVisibility(View.GONE);
					// Sets the local-music id that the like branch checks, then stops any playing
					// song before restoreState(false).
					screen.channelId = -2;
					if (screen.musicService != null && screen.musicService.isPlaying()) {
						screen.musicService.stop();
					}
					screen.restoreState(false);
					break;
				case R.id.image_online:
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					Logger.debug("MainScreen", "channelName:" + screen.channelName);
					bundle.putString("channelName",screen.channelName);
					intent.putExtras(bundle);
					intent.setClass(screen, AllChannelsScreen.class);
					// Request code 1550 tags the picker's result when it returns to MainScreen.
					screen.startActivityForResult(intent, 1550);
					break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
