package com.dalvotix.bd.services;

import android.util.Log;

import java.io.File;

final class DownloadRunnable implements Runnable {
    final MusicService service;
    private final String url;
    private final File file;

    DownloadRunnable(MusicService paramMusicService, String paramString,
                     File paramFile) {
        this.service = paramMusicService;
        this.url = paramString;
        this.file = paramFile;
    }

    @Override
    public final void run() {
        Log.d("RemoteMusicService", "runnable");
        try {
            this.service.cacheDownloader.setUrl(this.url);
            this.service.cacheDownloader.setSaveDir(this.file);
            this.service.cacheDownloader.setCancelled(false);
            // Setting caching to true enables the progress checks in ProgressUpdater for this
            // download. cachedBytes is reset to 0 and bitrate to a default of 128 before the
            // listener begins reporting.
            this.service.caching = true;
            this.service.cachedBytes = 0;
            this.service.bitrate = 128;
            // The listener is attached last, so progress reports cannot arrive before the offset
            // reset above.
            this.service.cacheDownloader.download(new ProgressCallback(this));
        } catch (Exception localException) {
            localException.printStackTrace();
            Log.e("RemoteMusicService", "loader:" + localException.toString());
        }
    }

}
