package com.dalvotix.player;

import android.os.Environment;

/**
 * 程序配置.
 */
public final class AppConfig {
	/** 缓存目录，本地音乐不列出其中的歌曲. */
	public static final String cacheDir = Environment.getExternalStorageDirectory().getPath()
			+ "/suishenting";
}
