/*
 * Polls a MusicService download once a second on its uiHandler while caching is set. It turns the
 * cachedBytes that ProgressCallback writes into a buffered percentage and compares it with the
 * playback percentage. It broadcasts PlayRemoteMusic op codes: 20 when buffering first passes 1
 * percent, 22 and 23 (logged as pausing and resuming) around the play position, and 24 when the
 * file is complete. Each pass reposts itself at the end, whether or not caching is on.
 */
package com.dalvotix.bd.services;

import android.util.Log;

import com.common.util.AppUtil;

final class ProgressUpdater implements Runnable {
    private MusicService service;

    ProgressUpdater(MusicService paramMusicService) {
        this.service = paramMusicService;
    }

    @Override
    public final void run() {
        if (this.service.caching) {
            // Negative cachedBytes values mark failures: -1 means no network and -2 means the cache
            // file cannot be created. Both end polling by clearing caching.
            if (this.service.cachedBytes == -1) {
                AppUtil.showToast(this.service, "无可用网络，请检查网络设置");
                this.service.caching = false;
            } else if (this.service.cachedBytes == -2) {
                AppUtil.showToast(this.service, "无法创建缓存文件，SD卡读写错误");
                this.service.caching = false;
            } else {
                // The float cast avoids integer division: 1,500,000 cached of 3,000,000 total
                // gives 0.5 * 100 = 50.
                int totalSize = this.service.cacheDownloader.getTotalBytes();
                // share of the file already cached, in percent
                int bufferPercent = (int) ((float) this.service.cachedBytes / totalSize * 100.0F);
                int playPercent;
                if ((MusicService.player != null) && (MusicService.player.isPlaying())) {
                    // When the player is missing or not playing, the play share counts as 0, so
                    // only a buffer below 5 percent can then trigger code 22.
                    playPercent = (int) ((float) MusicService.player.getCurrentPosition()
                            / MusicService.getPlayDuration(this.service) * 100.0F);
                } else {
                    playPercent = 0;
                }

                if (bufferPercent > 1) {
                    if (!this.service.bufferReady) {
                        Log.d("RemoteMusicService", "p:" + bufferPercent + "p1:" + playPercent + "bitrate:" + this.service.bitrate);
                        this.service.waitingForCache = false;
                        MusicService.setBufferReady(this.service);
                        AppUtil.sendOpBroadcast(this.service, "com.dalvotix.bd.PlayRemoteMusic", 20);
                        this.service.fileSize = totalSize;
                    }

                    // The gap between 5 and 7 points keeps the pair from flapping: with play at
                    // 40, a buffer of 44 sends 22, 46 keeps waiting, and 48 sends 23.
                    if ((bufferPercent < playPercent + 5) && (!this.service.waitingForCache)) {
                        AppUtil.sendOpBroadcast(this.service, "com.dalvotix.bd.PlayRemoteMusic", 22);
                        this.service.waitingForCache = true;
                        Log.d("RemoteMusicService", "暂停播放，继续缓冲");
                    }

                    if ((this.service.waitingForCache) && (bufferPercent > playPercent + 7)) {
                        AppUtil.sendOpBroadcast(this.service, "com.dalvotix.bd.PlayRemoteMusic", 23);
                        this.service.waitingForCache = false;
                        Log.d("RemoteMusicService", "继续播放");
                    }
                }

                // A complete file releases any wait, sends 24 and clears caching, so later ticks
                // skip every check.
                if (bufferPercent == 100) {
                    if (this.service.waitingForCache) {
                        AppUtil.sendOpBroadcast(this.service, "com.dalvotix.bd.PlayRemoteMusic", 23);
                        this.service.waitingForCache = false;
                        Log.d("RemoteMusicService", "继续播放");
                    }

                    AppUtil.sendOpBroadcast(this.service, "com.dalvotix.bd.PlayRemoteMusic", 24);
                    this.service.caching = false;
                }
            }
        }
        // Reposting on every pass keeps the loop alive between downloads; once DownloadRunnable
        // sets caching again, the checks resume.
        this.service.uiHandler.postDelayed(this, 1000L);
    }


}
