/*
 * Drives every MusicControl method through MusicControlProxy, over the binder that
 * MusicService.onBind returns. It checks the effects on the service's static playlist, its player
 * and the preferences. The single test is a chain of steps that depend on each other: it builds a
 * three-song playlist, plays index 1, pauses, resumes and stops. It then skips to index 2, adds
 * and removes a favorite, plays the cached copy and reads a song list. songs builds playlists with
 * ids counting up from 100 and names and URLs per index.
 */
package com.dalvotix.bd.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.util.AppUtil;
import com.dalvotix.player.AppConfig;
import com.dalvotix.player.HostedTest;
import com.dalvotix.player.SongInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Every MusicControl call, through MusicControlProxy and a real Parcel, reaches MusicRemoteStub. */
public class MusicControlTest extends HostedTest {
    static List<SongInfo> songs(int count) {
        List<SongInfo> songs = new ArrayList<SongInfo>();
        for (int i = 0; i < count; i++) {
            SongInfo song = new SongInfo();
            song.setId("" + (100 + i));
            song.setName("song" + i);
            song.setUserName("singer" + i);
            song.setUserPhoto("http://m.music.example/photos/cover.png");
            song.setAddress("http://m.music.example/yc/" + i + ".html");
            song.setType("yc");
            song.setUrl("http://m.music.example/songs/s" + i + ".mp3");
            songs.add(song);
        }
        return songs;
    }

    private static void idle(int millis) {
        // Advances the paused main looper by the given time, so posted work and player progress
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void everyCallReachesTheServiceAcrossAParcel() throws Exception {
        MusicService svc = service.get();
        MusicControl control = new MusicControlProxy(svc.onBind(new Intent()));
        assertEquals("no song, no bitrate yet", 0, control.getDuration());
        MusicService.playlist = songs(3);
        // Sets the index directly on the service, so the proxy must read it back across the
        // parcel.
        svc.playIndex = 1;
        assertEquals(1, control.getPlayIndex());
        assertEquals("song1", control.getTitle());
        assertEquals("singer1", control.getArtist());
        assertEquals("http://m.music.example/photos/cover.png", control.getPhotoUrl());

        control.playCurrent();
        idle(100);
        assertEquals("http://m.music.example/songs/s1.mp3", PlayerProbe.source());
        assertTrue(control.isPlaying());
        assertEquals("http://m.music.example/yc/1.html", control.getSourceName());
        // 200000 ms is the duration that the media-info provider installed by the test host gives
        // every source.
        assertEquals(200000, control.getDuration());
        control.pause();
        assertFalse(control.isPlaying());
        control.resume();
        idle(2000);
        // Two seconds of looper time after resume must move the position by at least 2000 ms.
        assertTrue(control.getPosition() >= 2000);
        control.stop();
        assertFalse(PlayerProbe.player().isPlaying());

        control.skip(true);
        idle(100);
        assertEquals(2, svc.playIndex);
        assertEquals("http://m.music.example/songs/s2.mp3", PlayerProbe.source());

        assertTrue(control.addFavorite("-1"));
        assertTrue(control.hasFavorites());
        assertTrue(control.removeFavorite());
        // Removing the favorite also drops the current song from the playlist, from 3 songs to 2.
        // It records that song's id, 102, as deleted for the next sync.
        assertEquals(2, MusicService.playlist.size());
        assertEquals("102", AppUtil.getPreference(svc, "ycDelId"));

        control.playCached();
        // Cached playback points the player at the file named after the URL's last path segment,
        // inside the cache folder.
        assertEquals(AppConfig.cacheDir + "//s2.mp3", PlayerProbe.source());

        List list = control.getSongList(2);
        assertEquals("song1", ((SongInfo) list.get(1)).getName());
        // getSongList(2) also stores 2 as the repeat-mode preference.
        assertEquals("2", AppUtil.getPreference(svc, "repeatMode"));
    }
}
