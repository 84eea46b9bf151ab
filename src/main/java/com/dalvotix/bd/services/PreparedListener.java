/*
 * Starts playback once MusicService's static player is prepared: it broadcasts op code 2 on
 * PlayRemoteMusic, starts the player and shows a notification with the current title and artist.
 */
package com.dalvotix.bd.services;

import android.media.MediaPlayer;
import android.util.Log;

import com.common.util.AppUtil;

final class PreparedListener
        implements MediaPlayer.OnPreparedListener {
    private MusicService service;

    PreparedListener(MusicService paramMusicService) {
        this.service = paramMusicService;
    }

    @Override
    public final void onPrepared(MediaPlayer paramMediaPlayer) {
        // Nothing happens when the static player is null or already playing, so such a callback
        // repeats neither the broadcast nor the notification.
        if ((MusicService.player != null) && (!MusicService.player.isPlaying())) {
            Log.d("RemoteMusicService", "onPrepared...");
            AppUtil.sendOpBroadcast(this.service, "com.dalvotix.bd.PlayRemoteMusic", 2);
            MusicService.player.start();
            // Notified after start, with the service's current title and artist.
            MusicService.showNotification(this.service, this.service.getCurrentTitle(),
                    this.service.getCurrentArtist());
        }
    }
}
