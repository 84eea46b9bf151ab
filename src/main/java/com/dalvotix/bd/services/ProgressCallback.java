package com.dalvotix.bd.services;

import com.common.util.ProgressListener;

/**
 * Copies downloader progress straight into the service's cachedBytes and bitrate fields.
 * ProgressUpdater reads those fields on its timer.
 */
final class ProgressCallback
        implements ProgressListener {
    private DownloadRunnable owner;

    ProgressCallback(DownloadRunnable paramDownloadRunnable) {
        this.owner = paramDownloadRunnable;
    }

    @Override
    public final void onProgress(int progress, int bitrate) {
        this.owner.service.cachedBytes = progress;
        this.owner.service.bitrate = bitrate;
    }
}
