package com.dalvotix.player.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.common.util.AppUtil;
import com.dalvotix.bd.services.MusicControl;
import com.dalvotix.bd.services.PlayerProbe;
import com.dalvotix.player.AppConfig;
import com.dalvotix.player.FavoriteDbHelper;
import com.dalvotix.player.Host;
import com.dalvotix.player.HostedTest;
import com.dalvotix.player.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites, local music, caching, and the empty and failed playlists. */
public class PlaylistJobsTest extends HostedTest {
    /** Swipes the channel gallery to a position, as the user's finger does. */
    private static void selectChannel(MainScreen main, int position) {
        main.channelGallery.setSelection(position);
        main.channelGallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private int favourites(String type) {
        return new FavoriteDbHelper(app).countFavorites(type);
    }

    @Test
    public void likeListAndDeleteFavourites() {
        MainScreen main = Host.startMain();
        View like = main.findViewById(R.id.image_like);
        like.performClick();
        assertEquals(main.getString(R.string.message_like), ShadowToast.getTextOfLatestToast());
        like.performClick();
        assertEquals("a song is liked once", main.getString(R.string.message_like_err), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.image_skip).performClick();
        assertTrue(Host.runUntil(() -> plays("yc1002.mp3")));
        like.performClick();
        assertEquals(2, favourites("-1"));
        new FavoriteDbHelper(app).close(); // closed before any query

        selectChannel(main, 1);
        assertTrue("the newest favourite first", Host.runUntil(() -> main.channelId == -1 && plays("yc1002.mp3")));
        assertEquals(R.drawable.deleteselector, shadowOf(((android.widget.ImageButton) like).getDrawable()).getCreatedFromResId());
        like.performClick();
        assertEquals(main.getString(R.string.message_delete), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.runUntil(() -> plays("yc1001.mp3")));
        assertEquals("1002", AppUtil.getPreference(app, "fcDelId"));
        like.performClick();
        assertEquals(main.getString(R.string.message_delete2), ShadowToast.getTextOfLatestToast());
        assertEquals("1002,1001", AppUtil.getPreference(app, "fcDelId"));
        assertEquals(0, favourites("-1"));
        assertTrue("the last delete leads back to channel 1", Host.runUntil(() -> plays("yc1001.mp3") && main.channelId == 1));
        assertEquals(2, main.channelGallery.getSelectedItemPosition());
    }

    @Test
    public void emptyChannelsLeadElsewhere() {
        MainScreen main = Host.startMain();
        selectChannel(main, 1);
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_msg2), shadowOf(empty).getMessage());
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("op 10: no favourites, back to channel 1", Host.runUntil(() -> plays("yc1001.mp3") && main.channelId == 1));

        selectChannel(main, 0);
        assertTrue(Host.runUntil(() -> "已播放列表没有歌曲,请选择其他频道".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("op 12: nothing cached, back to channel 1", Host.runUntil(() -> plays("yc1001.mp3") && main.channelId == 1));

        selectChannel(main, 4);
        assertTrue("op 11: an empty online channel turns to local music",
                Host.runUntil(() -> plays("本地歌曲.mp3") && main.channelId == -2));
        assertEquals(View.VISIBLE, main.nativeText.getVisibility());
    }

    @Test
    public void playlistThatFailsToLoadShowsTheNetworkError() throws Exception {
        MainScreen main = Host.startMain();
        File songs = new File("stubs/data/songs.txt"), aside = new File("target/songs.txt");
        Files.move(songs.toPath(), aside.toPath());
        try {
            selectChannel(main, 3);
            assertTrue(Host.runUntil(() -> ShadowToast.showedToast("网络错误，请检查是否有可用网络连接。")));
        } finally {
            Files.move(aside.toPath(), songs.toPath());
        }
    }

    @Test
    public void nativeButtonPlaysLocalMp3sOnly() {
        MainScreen main = Host.startMain();
        MusicControl bound = main.musicService;
        main.musicService = null;
        main.findViewById(R.id.image_native).performClick();
        assertEquals("before the service is bound", -2, main.channelId);
        main.musicService = bound;
        main.findViewById(R.id.image_native).performClick();
        assertTrue(Host.runUntil(() -> plays("Music/本地歌曲.mp3")));
        assertEquals(-2, main.channelId);
        assertEquals(View.GONE, main.channelGallery.getVisibility());
        assertEquals(1, PlayerProbe.playlistSize());
        assertEquals("本地歌曲 -- 本地歌手", main.songNameText.getText().toString());
    }

    @Test
    public void autoCacheSavesTheSongAndPlaysTheCachedFile() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("radio.IsAutoCache", true).commit();
        MainScreen main = Host.startMain();
        File cached = new File(AppConfig.cacheDir, "yc1001.mp3");
        assertTrue(Host.runUntil(() -> favourites("-3") == 1));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/www/songs/yc1001.mp3")), Files.readAllBytes(cached.toPath()));
        assertTrue(plays(AppConfig.cacheDir + "//yc1001.mp3"));

        selectChannel(main, 0);
        assertTrue("channel -3 plays the cached song", Host.runUntil(() -> main.channelId == -3 && plays("//yc1001.mp3")));
        main.findViewById(R.id.image_skip).performClick();
        Host.runUntil(() -> false);
        assertEquals(1, PlayerProbe.playlistSize());
        assertTrue(plays("//yc1001.mp3"));

        cached.delete();
        main.findViewById(R.id.image_skip).performClick();
        assertTrue("no cached song left: back to channel 1", Host.runUntil(() -> main.channelId == 1
                && "已播放列表没有歌曲,请选择其他频道".equals(ShadowToast.getTextOfLatestToast())));
    }
}
