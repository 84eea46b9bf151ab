/*
 * Checks how one ProgressUpdater run reacts to the share of the song that is cached, compared with
 * the share already played. It does this by reading the op codes the updater broadcasts. The test
 * plays a 200 s song to its midpoint and sets the downloader's total to 1000 bytes. It then
 * changes the service's cachedBytes in steps and runs the updater once per step.
 */
package com.dalvotix.bd.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvotix.player.HostedTest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The caching poll: when playback waits for the cache and when it goes on. */
public class ProgressUpdaterTest extends HostedTest {
    /** The ops broadcast since the last call. */
    private List<Integer> ops() {
        List<Integer> ops = new ArrayList<Integer>();
        // Only broadcasts with the play-music action count. Clearing the list afterwards means
        // each call sees only new ones.
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            if ("com.dalvotix.bd.PlayRemoteMusic".equals(intent.getAction()))
                ops.add(intent.getIntExtra("op", 0));
        shadowOf(app).clearBroadcastIntents();
        return ops;
    }

    @Test
    public void playbackWaitsBelowFivePointsAheadAndGoesOnAboveSeven() throws Exception {
        MusicService svc = service.get();
        MusicService.player.setDataSource("http://m.music.example/songs/yc1001.mp3");
        MusicService.player.prepare();
        MusicService.player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100)); // half of the 200 s song
        Field total = svc.cacheDownloader.getClass().getDeclaredField("totalBytes");
        total.setAccessible(true);
        // The private totalBytes field is set through reflection.
        total.setInt(svc.cacheDownloader, 1000);
        svc.caching = true;
        svc.isStreaming = false;
        ops();
        ProgressUpdater updater = new ProgressUpdater(svc);

        svc.cachedBytes = 530;
        updater.run();
        assertEquals("buffer ready, then wait: 53% < 50% + 5", List.of(20, 22), ops());
        assertEquals(1000, svc.fileSize);
        svc.cachedBytes = 560;
        updater.run();
        // 56% is between the two limits, so nothing is sent. This holds both here, while playback
        // waits, and further below, once playback has gone on.
        assertEquals(List.of(), ops());
        svc.cachedBytes = 580;
        updater.run();
        assertEquals("58% > 50% + 7", List.of(23), ops());
        svc.cachedBytes = 560;
        updater.run();
        assertEquals(List.of(), ops());
        svc.cachedBytes = 1000;
        updater.run();
        // A full 1000 of 1000 bytes sends op 24 and turns caching off.
        assertEquals(List.of(24), ops());
        assertFalse(svc.caching);

        svc.caching = true;
        // A cachedBytes of -1 makes the updater show the no-network toast and stop caching.
        svc.cachedBytes = -1;
        updater.run();
        assertEquals("无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(svc.caching);
    }
}
