/*
 * Exposes playback control and song information for MusicService, forwarding most calls to the
 * service object or to the static MusicService.player and MusicService.playlist. Player commands
 * check for a null player and for the current playing state, so they do nothing when there is no
 * player or it is already in the wanted state. Skipping does not move the track directly: it stops
 * the player, records the direction on the service and posts a message to a PlaybackHandler.
 * Favorite calls open a FavoriteDbHelper for that one call and close it before returning.
 * getPhotoUrl and removeFavorite store the song at playIndex in service.currentSong, which
 * playCached then reads.
 */
package com.dalvotix.bd.services;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvotix.player.AppConfig;
import com.dalvotix.player.FavoriteDbHelper;
import com.dalvotix.player.SongInfo;
import com.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

final class MusicRemoteStub extends MusicControlStub {
	final MusicService service;
	/**
	 * Built in the constructor with a reference to this stub; skip is the only method that sends
	 * it messages.
	 */
	private Handler handler;

	MusicRemoteStub(MusicService service) {
		this.handler = new PlaybackHandler(this);
		this.service = service;
	}

	// Copies the first list into the second, duplicating nested lists recursively.
	@SuppressWarnings("unchecked")
	private void copyNestedList(@SuppressWarnings("rawtypes") List source, @SuppressWarnings("rawtypes") List target) {
		// The loop ends only through the return once i reaches source.size(). The target must
		// start empty, because a nested copy is read back with target.get(i), which has to match
		// source index i. For example, source [a, [b, c]] adds a, then a new list at index 1,
		// which the recursive call fills with b and c.
		for (int i = 0;; ++i) {
			Object item;
			@SuppressWarnings("rawtypes")
			List copy;
			if (i >= source.size()) {
				return;
			} else {
				item = source.get(i);
				if (!(item instanceof List)) {
					target.add(item);
					continue;
				}

				target.add(new ArrayList<Object>());
				copy = (List<?>) target.get(i);
			}
			copyNestedList((List<?>) item, copy);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final List getSongList(int channelId) {
		// The channel is stored and saved before the task starts, because the task reads it from the
		// passed array.
		service.channelId = channelId;
		service.saveChannel();
		// execute takes a varargs array, so the saved channel is wrapped as its single element.
		Integer[] arrayOfInteger = new Integer[1];
		arrayOfInteger[0] = Integer.valueOf(service.channelId);
		new GetPlayListTask(service, service).execute(arrayOfInteger);
		// Returns whatever MusicService.playlist holds when execute returns, not a list built by
		// this call.
		return MusicService.playlist;
	}

	@Override
	public final void playCurrent() {
		service.playCurrent();
	}

	@Override
	public final void skip(boolean forward) {
		// Playback is stopped before the direction changes. The handler then gets what=1 with arg1 1
		// for true and 0 for false.
		this.stop();
		service.forward = forward;
		Message message = new Message();
		message.what = 1;
		if (forward) {
			message.arg1 = 1;
		} else {
			message.arg1 = 0;
		}

		this.handler.sendMessage(message);
	}

	@Override
	public final boolean addFavorite(String type) {
		boolean result = false;
		if (MusicService.playlist != null) {
			// An empty playlist or an index past its end makes the method return false without
			// touching the database.
			if ((MusicService.playlist.size() > 0) && (service.playIndex < MusicService.playlist.size())) {
				SongInfo song;
				long id;
				song = MusicService.playlist.get(service.playIndex);
				FavoriteDbHelper db = new FavoriteDbHelper(service.getApplicationContext());
				id = db.addFavoriteOfType(song, type);
				// Only a positive row id counts as success; zero or a negative id gives false.
				if (id > 0L) {
					result = true;
				} else {
					result = false;
				}
				Log.d("RemoteMusicService", "" + id);
				db.close();
			}

		}

		return result;
	}

	@Override
	public final void stop() {
		Log.d("RemoteMusicService", "stop....");
		if (MusicService.player != null) {
			if (MusicService.player.isPlaying()) {
				MusicService.player.stop();
			}
		}
	}

	@Override
	public final boolean isPlaying() {
		boolean bool = false;
		if (MusicService.player != null) {
			bool = MusicService.player.isPlaying();
		}
		return bool;
	}

	@Override
	public final int getPosition() {
		// Also returns 0 while the player exists but is paused.
		int i = 0;
		if (MusicService.player != null) {
			if (MusicService.player.isPlaying()) {
				i = MusicService.player.getCurrentPosition();
			}
		}
		return i;
	}

	@Override
	public final int getPlayIndex() {
		return service.playIndex;
	}

	@Override
	public final int getDuration() {
		return MusicService.getPlayDuration(service);
	}

	@Override
	public final String getTitle() {
		return service.getCurrentTitle();
	}

	@Override
	public final String getArtist() {
		return service.getCurrentArtist();
	}

	@Override
	public final boolean removeFavorite() {
		boolean result = false;
		if (MusicService.playlist != null) {
			if ((MusicService.playlist.size() > 0) && (service.playIndex < MusicService.playlist.size())) {
				service.currentSong = MusicService.playlist.get(service.playIndex);
				FavoriteDbHelper db = new FavoriteDbHelper(service.getApplicationContext());
				// The song id must parse as an int, or Integer.parseInt throws
				// NumberFormatException.
				result = db.removeFavorite(Integer.parseInt(service.currentSong.getId()), "-1");
				db.close();
				if (result) {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					ArrayList copy = new ArrayList();
					// The entry at playIndex is removed first, and the static field then points to
					// a new, deeply copied list.
					MusicService.playlist.remove(service.playIndex);
					copyNestedList(MusicService.playlist, copy);
					MusicService.playlist = copy;
					
					Log.d("RemoteMusicService","type:"+ service.currentSong.getType());
					// The deleted id is added to a comma-separated preference, under ycDelId for
					// type yc and fcDelId for every other type. If the stored value is "12" and
					// the id is 15, it becomes "12,15"; if it is empty, it becomes "15".
					if (service.currentSong.getType().equals("yc")) {
						String ycDelId = AppUtil.getPreference(service, "ycDelId");
						if(!"".equals(ycDelId)){
							ycDelId = ycDelId+",";
						}
						AppUtil.savePreference(service,"ycDelId",ycDelId+service.currentSong.getId());
					} else {
						String fcDelId = AppUtil.getPreference(service, "fcDelId");
						if(!"".equals(fcDelId)){
							fcDelId = fcDelId+",";
						}
						AppUtil.savePreference(service,"fcDelId",fcDelId+service.currentSong.getId());
					}
				}
			}
		}

		return result;
	}

	@Override
	public final boolean hasFavorites() {
		boolean result = true;
		FavoriteDbHelper db = new FavoriteDbHelper(service.getApplicationContext());
		long count = db.countFavorites("-1");
		Log.d("RemoteMusicService", "likecount:" + count);
		// Returns false only when the count is zero, and true otherwise.
		if (db.countFavorites("-1") == 0L) {
			result = false;
		}

		db.close();
		Log.d("RemoteMusicService", "bool:" + String.valueOf(result));
		return result;
	}

	@Override
	public final String getPhotoUrl() {
		// If reading the song fails, the error is logged and the method returns the sourceLabel
		// already stored. playCached later overwrites that field with a file path.
		try {
			if (MusicService.playlist != null) {
				if ((MusicService.playlist.size() > 0) && (service.playIndex < MusicService.playlist.size())) {
					service.currentSong = MusicService.playlist.get(service.playIndex);
					service.sourceLabel = service.currentSong.getUserPhoto();
				}
			}
		} catch (Exception e) {
			Log.d("RemoteMusicService", "get image url error:" + e.toString());
		}
		return service.sourceLabel;
	}

	@Override
	public final void resume() {
		Log.d("RemoteMusicService", "start....");
		if (MusicService.player != null) {
			if (!MusicService.player.isPlaying()) {
				MusicService.player.start();
			}
		}
	}

	@Override
	public final void pause() {
		Log.d("RemoteMusicService", "pause....");
		if (MusicService.player != null) {
			if (MusicService.player.isPlaying()) {
				MusicService.player.pause();
			}
		}
	}

	@Override
	public final void playCached() {
		// Reads service.currentSong without a null check, so that field must already hold a song.
		if (service.currentSong.getUrl() != null) {
			// The substring starts at the last slash and keeps it, so a URL ending in /song.mp3
			// gives cacheDir + "//song.mp3".
			service.sourceLabel = AppConfig.cacheDir + "/"
					+ service.currentSong.getUrl().substring(service.currentSong.getUrl().lastIndexOf("/"));
			Log.d("RemoteMusicService", "cache:" + service.sourceLabel);
			service.play(service.sourceLabel, service.currentSong.getAddress());
			Log.d("RemoteMusicService", "缓冲完毕，开始播放");
		}
	}

	@Override
	public final String getSourceName() {
		return service.currentSourceName;
	}

}
