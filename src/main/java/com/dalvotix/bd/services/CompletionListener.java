package com.dalvotix.bd.services;

import android.media.MediaPlayer;
import android.util.Log;

import com.common.util.AppUtil;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private MusicService service;

    CompletionListener(MusicService paramMusicService) {
        this.service = paramMusicService;
    }

    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        if (MusicService.player != null) {
            Log.d("RemoteMusicService", "channelid:" + this.service.channelId);
            // For channels -3 and -2 the next song plays with no network check. Every other
            // channel needs a network type first, otherwise it only shows a toast.
            if ((this.service.channelId == -3) || (this.service.channelId == -2)) {
                this.service.playNext(this.service.forward);
            } else if (AppUtil.getNetworkType(this.service) != null) {
                this.service.playNext(this.service.forward);
            } else {
                Log.e("RemoteMusicService", "on completion:networktype");
                AppUtil.showToast(this.service, "无网络可用，请确认您使用的网络是否正常。");
            }
        } else {
            Log.e("RemoteMusicService", "on completion: null");
            AppUtil.showToast(this.service, "无网络可用，请确认您使用的网络是否正常。");
        }
    }
}
