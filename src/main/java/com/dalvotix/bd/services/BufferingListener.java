/*
 * Receives MediaPlayer buffering-progress callbacks for a MusicService and ignores them, since
 * onBufferingUpdate has an empty body.
 */
package com.dalvotix.bd.services;

import android.media.MediaPlayer;

final class BufferingListener
        implements MediaPlayer.OnBufferingUpdateListener {
    private MusicService service;

    BufferingListener(MusicService paramMusicService) {
        this.service = paramMusicService;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {
    }
}
