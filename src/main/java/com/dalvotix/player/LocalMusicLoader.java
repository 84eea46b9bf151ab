/*
 * Reads MP3 tracks from the external media store into SongInfo objects and can ask the media
 * scanner to rescan external storage. The query also matches audio/x-ms-wma. Only audio/mpeg rows
 * whose file path lacks "suishenting" are kept.
 */
package com.dalvotix.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.Media;

import java.util.ArrayList;

/**
 * 本地音乐.
 */
public final class LocalMusicLoader {

	private Context context;

	/**
	 * @param context 上下文
	 */
	public LocalMusicLoader(Context context) {
		this.context = context;
	}

	/**
	 * 查询本地音乐.
	 * <p>
	 * 过滤掉路径中含 "suishenting" 的文件.
	 * </p>
	 * @return null: 无mp3歌曲; 否则，有mp3歌曲
	 */
	public ArrayList queryLocalMusic() {
		ArrayList localMusic;
		ContentResolver cr = context.getContentResolver();
		String[] musicKey = new String[] {
				BaseColumns._ID, // Media._ID.
				Media.DISPLAY_NAME, // 重命名后的名称.
				Media.TITLE,
				Media.DURATION,
				Media.ARTIST,
				Media.ALBUM,
				Media.YEAR,
				Media.MIME_TYPE,
				Media.SIZE,
				Media.DATA // 文件全路径.
		};
		Cursor musics = cr.query(Media.EXTERNAL_CONTENT_URI,
				musicKey,
				Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
				new String[] { "audio/mpeg", "audio/x-ms-wma" }, // 过滤.
				null);
		if (musics.moveToFirst()) {
			localMusic = new ArrayList();
			do {
				SongInfo song = new SongInfo();
				// Indexes follow musicKey: 1 display name, 2 title, 3 duration, 4 artist, 5 album,
				// 7 MIME type, 8 size, 9 full path.
				String mimeType = musics.getString(7).trim();
				if ("audio/mpeg".equals(mimeType)) {
					if (musics.getString(9).indexOf("suishenting") < 0) { // 排除随身听目录下的音乐
						song.setFileName(musics.getString(1));
						if (musics.getString(9) != null) {
							// Both url and address hold the file path.
							song.setUrl(musics.getString(9));
							song.setAddress(musics.getString(9));
						}
						if (musics.getString(8) != null) {
							// Converts bytes to megabytes and keeps four characters, e.g.
							// 3,500,000 bytes is about 3.3379 and becomes "3.33".
							float m = (musics.getInt(8) / 1024f / 1024f);
							String sizeText = new StringBuilder().append(m).toString();
							song.setSize(sizeText.substring(0, Math.min(4, sizeText.length())));
						} else {
							song.setSize("未知");
						}
						song.setName(musics.getString(2));
						// The artist column is stored as the user name.
						song.setUserName(musics.getString(4));
						song.setAlbum(musics.getString(5));
						song.setDuration(musics.getInt(3));
						localMusic.add(song);
						
						Logger.debug("sd卡 歌曲名", song.getName());
						Logger.debug("sd卡 文件名", song.getFileName());
					}
				}
			} while (musics.moveToNext());
		} else {
			localMusic = null;
		}
		musics.close();
		return localMusic;
	}

	/**
	 * 通知媒体已挂载.
	 * <p>
	 * 发送 MEDIA_SCANNER_SCAN_FILE 广播以触发媒体扫描.
	 * MEDIA_MOUNTED 是受保护的系统广播，应用发送时会抛出安全异常.
	 * </p>
	 */
	public void scanMedia() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addDataScheme("file");

		// 扫描音视频.
		Uri mediaUrl = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath());
		// Broadcasts a scan request for the external storage root as a file URI.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUrl);
		context.sendBroadcast(intent);
	}
}
