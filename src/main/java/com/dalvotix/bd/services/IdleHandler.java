/*
 * A Handler tied to a MusicService whose handleMessage ignores every message, so messages sent to
 * it have no effect.
 */
package com.dalvotix.bd.services;

import android.os.Handler;
import android.os.Message;

final class IdleHandler
        extends Handler {
    private MusicService service;

    IdleHandler(MusicService paramMusicService) {
        this.service = paramMusicService;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
    }
}
