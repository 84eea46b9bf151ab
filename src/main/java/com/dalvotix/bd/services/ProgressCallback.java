package com.dalvotix.bd.services;

import com.common.util.ProgressListener;

/**
 * Copies downloader progress straight into the service's seekOffset and bitrate fields.
 * ProgressUpdater reads those fields on its timer.
 */
final class ProgressCallback
        implements ProgressListener {
    private DownloadRunnable owner;

    ProgressCallback(DownloadRunnable paramDownloadRunnable) {
        this.owner = paramDownloadRunnable;
    }

    @Override
    public final void onProgress(int paramInt1, int paramInt2) {
        this.owner.service.seekOffset = paramInt1;
        this.owner.service.bitrate = paramInt2;
    }
}
