/*
 * Runs a bound music-playback service around one static MediaPlayer and one static playlist shared
 * by every instance. onBind creates the player on first use and returns the stub, and onDestroy
 * releases it. playCurrent takes the song at playIndex and chooses how to play it from channelId,
 * whether a cached file exists, the auto-cache preference, the network and the SD card. It either
 * calls play directly or starts a background download with a delayed progress updater. playNext
 * moves playIndex with wrap-around and calls playCurrent, and play resets the player, prepares it
 * asynchronously and attaches the listener objects.
 */
package com.dalvotix.bd.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.util.Log;

import com.common.util.AppUtil;
import com.common.util.CacheDownloader;
import com.dalvotix.player.AppConfig;
import com.dalvotix.player.R;
import com.dalvotix.player.SongInfo;
import com.dalvotix.player.ToolsUtil;
import com.dalvotix.player.activities.MainScreen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {
	/**
	 * Static so it outlives a single service instance. It is created in onBind and nulled after
	 * release in onDestroy.
	 */
	static MediaPlayer player = null;
	static List<SongInfo> playlist = new ArrayList<SongInfo>();
	int playIndex = 0;
	SongInfo currentSong;
	private Bitmap albumCover = null;
	String sourceLabel = "互联网";
	String currentSourceName = null;
	int channelId = 1;
	/**
	 * playCurrent passes this value to playNext when skipping uncached songs in channel -3.
	 */
	boolean forward = true;// 正向播放
	CacheDownloader cacheDownloader = new CacheDownloader();
	int cachedBytes = 0;
	int bitrate = 0;// 当前歌曲码率
	int uncachedSkips = 0;// 频道-3中连续跳过的未缓存歌曲数
	boolean caching = false;
	boolean bufferReady = false;
	/**
	 * Used with bitrate by getPlayDuration to estimate length while a download is in progress.
	 */
	int fileSize = 0;
	boolean waitingForCache = false;
	/**
	 * True only after a cache download has been started for the current song. Every other path in
	 * playCurrent sets it false, so getPlayDuration reads the player's own duration.
	 */
	boolean isStreaming = true;
	/**
	 * The same stub instance is returned from every onBind.
	 */
	private final MusicControlStub binder = new MusicRemoteStub(this);
	/**
	 * A ProgressUpdater is posted here one second after a cache download starts.
	 */
	Handler uiHandler = new IdleHandler(this);

	/**
	 * Does nothing when both texts are null. If only one is null it shows as the text "null". Each
	 * call notifies under the same id, so it replaces the previous notification.
	 */
	static void showNotification(MusicService service, String title, String content) {
		if (title != null || content != null) {
			NotificationManager manager = (NotificationManager) service
					.getSystemService("notification");
			Notification notification = new Notification(R.drawable.logo,
					" " + title, System.currentTimeMillis());
			PendingIntent activity = PendingIntent.getActivity(service, 0,
					new Intent(service, MainScreen.class), 268435456);
			notification.setLatestEventInfo(service, title, "       " + content,
					activity);
			manager.notify(R.id.channelslayout, notification);
		}
	}

	/**
	 * Only the time values are logged and otherwise unused. The index steps by one and wraps, so
	 * with 3 songs index 2 going forward becomes 0, and index 0 going back becomes 2. With a null
	 * or empty list the player is stopped if it is playing, and the moved index is kept.
	 */
	final void playNext(boolean forward) {
		Log.d("RemoteMusicService", "nextPlay...");
		String currentTime = ToolsUtil.getCurrentTime();
		String stime = AppUtil
				.getPreference(this, "StartTime");
		Log.d("RemoteMusicService", stime);
		Log.d("RemoteMusicService", currentTime);
		sourceLabel = null;
			if (forward)
				playIndex += 1;
			else
				playIndex -= 1;
			if (playlist != null) {
				if (playlist.size() > 0) {
					if (playIndex > (playlist.size() - 1))
						playIndex = 0;
					else if (playIndex < 0)
						playIndex = playlist.size() - 1;
					Log.d("pos::", "" + playIndex);
					playCurrent();
				} else if (player.isPlaying())
					player.stop();
			} else {
				if (player.isPlaying())
					player.stop();
			}
	}

	/**
	 * With fileSize 1,000,128 and bitrate 16,000 the estimate is 1,000,000 * 8 / 16,000 = 500;
	 * while streaming with no bitrate yet the estimate is 0.
	 */
	static int getPlayDuration(MusicService service) {
		if (player == null)
			return 0;
		// while caching, the duration is estimated from file size and bitrate
		return !service.isStreaming ? player.getDuration()
				: service.bitrate == 0 ? 0 : (service.fileSize - 128) * 8 / service.bitrate;
	}

	/**
	 * An index past the end restarts at 0: a list cut from 5 songs to 3 while at index 4 plays
	 * song 0. A song with a null URL plays nothing. The cache file name is the URL's part from its
	 * last slash on, with the slash included.
	 */
	final void playCurrent() {
		Log.d("RemoteMusicService", "" + playlist.size());
		if (playlist.size() > 0) {
			if (playIndex >= playlist.size())
				playIndex = 0;
			this.currentSong = playlist.get(playIndex);
			String url = this.currentSong.getAddress();
			String songUrl = currentSong.getUrl();
			if (songUrl != null) {
				Log.d("RemoteMusicService", songUrl);
				String cacheFile = AppConfig.cacheDir + "/"
						+ songUrl.substring(songUrl.lastIndexOf("/"));
				// Channel -2 plays the remote URL directly; -3 plays only songs already cached
				// and skips any other song by calling playNext, which recurses through the
				// playlist; when no song in it is cached, op 12 says the list has none to play.
				if ((channelId == -2) || (channelId == -3)) {
					isStreaming = false;
					if (channelId == -2)
						play(songUrl, url);
					else {
						if (AppUtil.fileExists(cacheFile)) {
							uncachedSkips = 0;
							play(cacheFile, url);
						} else if (++uncachedSkips < playlist.size())
							playNext(forward);
						else {
							uncachedSkips = 0;
							AppUtil.sendOpBroadcast(this, "com.dalvotix.bd.PlayRemoteMusic", 12);
						}
					}
					Log.d("RemoteMusicService", "本地或已播放：" + songUrl);
				} else {
					// 如果存在已缓存文件，则播放
					if (AppUtil.fileExists(cacheFile)) {
						isStreaming = false;
						play(cacheFile, url);
					} else {
						boolean isAutoCache = ToolsUtil
								.getDefaultBooleanPref(this, "radio.IsAutoCache");
						if (isAutoCache) {
							// With no network only a toast is shown, and nothing is played.
							if (AppUtil.getNetworkType(this) != null) {
								String extroPath = Environment
										.getExternalStorageState();
								if (!extroPath.equals(Environment.MEDIA_MOUNTED)) {
									AppUtil.showToast(this, "SD卡不可用，无法缓存音乐");
									isStreaming = false;
									play(songUrl, url);
								} else {
									extroPath = Environment
											.getExternalStorageDirectory()
											.getPath();
									StatFs fs = new StatFs(extroPath);
									long corpunitSize = fs.getBlockSize();
									// Free space is computed in megabytes. For example, 2048 free
									// blocks of 4096 bytes give 8, which is enough because only
									// values below 8 are refused.
									long available = fs
											.getAvailableBlocks() * corpunitSize / 1024 / 1024;
									if ((int) available < 8) {
										AppUtil.showToast(this,
												"SD卡可用空间不足，无法缓存音乐");
										isStreaming = false;
										play(songUrl, url);
									} else {
										// 启动缓存
										isStreaming = true;
										Log.d("RemoteMusicService",
												"download cache");
										File cache = new File(
												AppConfig.cacheDir);
										if (!cache.exists())
											cache.mkdir();
										// Clears the downloader's cancelled flag before the new
										// download thread starts. The two sleeps around that start
										// block the calling thread for about 1.4 s in total.
										cacheDownloader.setCancelled(false);
										try {
											Thread.sleep(900L);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										waitingForCache = true;
										new Thread(new DownloadRunnable(this,
												songUrl, cache)).start();
										// bufferReady is cleared only after the download thread
										// has started, and setBufferReady sets it true again.
										bufferReady = false;
										try {
											Thread.sleep(500L);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										uiHandler.postDelayed(new ProgressUpdater(
												this), 1000L);
										AppUtil.sendOpBroadcast(this,
												"com.dalvotix.bd.PlayRemoteMusic",
												21);
									}
								}
							} else
								AppUtil.showToast(this, "无可用网络，请检查网络设置");
						} else {
							isStreaming = false;
							play(songUrl, url);
						}
					}
				}
			}
		}
	}

	/**
	 * Stores channelId as text under "repeatMode", so channel -3 is saved as "-3".
	 */
	final void saveChannel() {
		AppUtil.savePreference(this, "repeatMode", String.valueOf(channelId));
	}

	static void resetPlayIndex(MusicService service) {
		service.playIndex = 0;
	}

	static void setBufferReady(MusicService service) {
		service.bufferReady = true;
	}

	/**
	 * Returns null when the list is empty or playIndex is out of range. As a side effect it also
	 * moves currentSong to the song at playIndex.
	 */
	public final String getCurrentTitle() {
		String title = null;
		if ((playlist != null) && (playlist.size() > 0) && (playIndex < playlist.size())) {
			currentSong = playlist.get(playIndex);
			if (currentSong != null)
				title = currentSong.getName();
		}
		return title;
	}

	/**
	 * Does nothing while player is null, which holds before onBind and after onDestroy. Broadcasts
	 * op 1, resets the player, sets the source and calls prepareAsync, logging any exception. If
	 * setDataSource throws, currentSourceName keeps its old value. The four listeners are created
	 * anew on every call, replacing the previous ones.
	 */
	public final void play(String url, String sourceName) {
		Log.d("RemoteMusicService", "play...." + url);
		AppUtil.getNetworkType(getApplicationContext());
		Log.d("RemoteMusicService", "url:" + playIndex + url);
		if (player != null) {
			try {
				AppUtil.sendOpBroadcast(this,
						"com.dalvotix.bd.PlayRemoteMusic", 1);
				player.reset();
				try {
					player.setDataSource(url);
					currentSourceName = sourceName;
				} catch (IOException ie) {
					Log.e("RemoteMusicService", ie.toString());
				}
				player.prepareAsync();
			} catch (IllegalArgumentException e) {
				Log.e("RemoteMusicService", e.toString());
			} catch (IllegalStateException e) {
				Log.e("RemoteMusicService", e.toString());
			} catch (Exception e) {
				Log.e("RemoteMusicService", e.toString());
			}
			player.setOnBufferingUpdateListener(new BufferingListener(this));
			player.setOnPreparedListener(new PreparedListener(this));
			player.setOnCompletionListener(new CompletionListener(this));
			player.setOnErrorListener(new ErrorListener(this));
		}
	}

	/**
	 * Same bounds rules and currentSong side effect as getCurrentTitle, but returns the song's
	 * user name.
	 */
	public final String getCurrentArtist() {
		String artist = null;
		if ((playlist != null) && (playlist.size() > 0) && (playIndex < playlist.size())) {
			this.currentSong = playlist.get(playIndex);
			if (this.currentSong != null)
				artist = this.currentSong.getUserName();
		}
		return artist;
	}

	/**
	 * Reuses a player left in the static field by an earlier instance, and creates one only when
	 * it is null.
	 */
	public IBinder onBind(Intent intent) {
		if (player == null) {
			player = new MediaPlayer();
			Log.d("RemoteMusicService", "new instance");
		} else
			Log.d("RemoteMusicService", "old instance");
		return this.binder;
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d("RemoteMusicService", "onDestroy");
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			// Nulling the field lets the next onBind create a fresh player instead of reusing a
			// released one.
			player = null;
		}
	}
}
