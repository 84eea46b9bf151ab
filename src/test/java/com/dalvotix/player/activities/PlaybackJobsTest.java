package com.dalvotix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalvotix.bd.services.MusicService;
import com.dalvotix.bd.services.PlayerProbe;
import com.dalvotix.player.Host;
import com.dalvotix.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Jobs 1 to 5 from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    private ServiceController<MusicService> service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        service = Host.install();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void startFetchesChannelsAndPlaysTheDefaultChannel() throws Exception {
        MainScreen main = Host.startMain();
        assertTrue(app.getSharedPreferences("isLogin", 0).getString("channelsJsonStr", "").contains("原创推荐"));
        assertEquals(2, main.channelGallery.getSelectedItemPosition());
        assertEquals("http://m.5sing.com/songs/yc1001.mp3", PlayerProbe.source());
        assertTrue(PlayerProbe.player().isPlaying());
        assertEquals("夏夜的风 -- 林小雨", main.songNameText.getText().toString());
        Host.runUntil(() -> ((ImageView) main.findViewById(R.id.imageUserPhoto)).getDrawable() instanceof BitmapDrawable);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(R.id.channelslayout));
        Host.runUntil(() -> main.songTimeText.getText().toString().endsWith(" / 03:20"));
        assertTrue(main.songTimeText.getText().toString().endsWith(" / 03:20"));
    }
}
