/*
 * Calls playNext on the owning stub's MusicService for messages whose what is 1, taking the
 * direction from arg1; all other codes are ignored.
 */
package com.dalvotix.bd.services;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler
        extends Handler {
    private MusicRemoteStub owner;

    PlaybackHandler(MusicRemoteStub paramMusicRemoteStub) {
        this.owner = paramMusicRemoteStub;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                boolean bool = false;
                // Any nonzero arg1 means true: arg1 1 calls playNext(true) and arg1 0 calls
                // playNext(false).
                if (msg.arg1 != 0) {
                    bool = true;
                }
                this.owner.service.playNext(bool);
                break;
            default:
                break;
        }
    }
}
