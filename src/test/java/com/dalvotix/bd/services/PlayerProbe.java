package com.dalvotix.bd.services;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.lang.reflect.Field;

import org.robolectric.shadows.util.DataSource;

/** Test helper: reads the service's shared player and playlist, which only its package sees. */
public final class PlayerProbe {
    public static MediaPlayer player() {
        return MusicService.player;
    }

    /** What the player was last given to play. */
    public static String source() throws ReflectiveOperationException {
        // Returns null if there is no player yet or nothing has been given to it.
        DataSource source = MusicService.player == null ? null : shadowOf(MusicService.player).getDataSource();
        if (source == null)
            return null;
        // Robolectric's DataSource keeps the text in a private field named dataSource, so it is
        // read by reflection.
        Field text = DataSource.class.getDeclaredField("dataSource");
        text.setAccessible(true);
        return (String) text.get(source);
    }

    public static int playlistSize() {
        // Returns 0 when no playlist has been set.
        return MusicService.playlist == null ? 0 : MusicService.playlist.size();
    }
}
