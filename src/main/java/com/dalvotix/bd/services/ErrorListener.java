/*
 * Logs MediaPlayer errors, and shows a network-busy toast only for MEDIA_ERROR_UNKNOWN with extra
 * -1002.
 */
package com.dalvotix.bd.services;

import android.media.MediaPlayer;
import android.util.Log;

import com.common.util.AppUtil;

final class ErrorListener
        implements MediaPlayer.OnErrorListener {
    private MusicService service;

    ErrorListener(MusicService paramMusicService) {
        this.service = paramMusicService;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("RemoteMusicService", " " + "error:" + what + extra);
        if ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN) && (extra == -1002)) {
            AppUtil.showToast(this.service, "网络繁忙，歌曲播放失败。");
        }
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }
}
