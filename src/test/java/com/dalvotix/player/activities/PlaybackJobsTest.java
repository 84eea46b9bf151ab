package com.dalvotix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvotix.bd.services.PlayerProbe;
import com.dalvotix.player.Host;
import com.dalvotix.player.HostedTest;
import com.dalvotix.player.R;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Start, play, pause and resume, next and previous, and changing the channel, from the app's start against the stand-in server. */
public class PlaybackJobsTest extends HostedTest {
    @Test
    public void startFetchesChannelsAndPlaysTheDefaultChannel() throws Exception {
        MainScreen main = Host.startMain();
        assertTrue(app.getSharedPreferences("isLogin", 0).getString("channelsJsonStr", "").contains("原创推荐"));
        assertEquals(2, main.channelGallery.getSelectedItemPosition());
        assertTrue(PlayerProbe.source().endsWith("/songs/yc1001.mp3"));
        assertTrue(PlayerProbe.player().isPlaying());
        assertEquals("夏夜的风 -- 林小雨", main.songNameText.getText().toString());
        Host.runUntil(() -> ((ImageView) main.findViewById(R.id.imageUserPhoto)).getDrawable() instanceof BitmapDrawable);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(R.id.channelslayout));
        Host.runUntil(() -> main.songTimeText.getText().toString().endsWith(" / 03:20"));
        assertTrue(main.songTimeText.getText().toString().endsWith(" / 03:20"));

        app.sendBroadcast(new Intent("com.dalvotix.bd.PlayRemoteMusic"));
        Host.runUntil(() -> true);
        assertTrue("a broadcast without an op changes nothing", PlayerProbe.player().isPlaying());
    }

    @Test
    public void pauseButtonAndPhoneCallsStopAndRestartPlayback() {
        MainScreen main = Host.startMain();
        MediaPlayer player = PlayerProbe.player();
        main.pauseButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.playselector, shadowOf(main.pauseButton.getDrawable()).getCreatedFromResId());
        main.pauseButton.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pauseselector, shadowOf(main.pauseButton.getDrawable()).getCreatedFromResId());

        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        Host.runUntil(() -> !player.isPlaying());
        assertFalse(player.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        Host.runUntil(player::isPlaying);
        assertTrue(player.isPlaying());
    }

    private static void swipe(MainScreen main, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        main.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        main.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        main.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private void shake() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {20, 0, 9.8f}).build());
    }

    @Test
    public void skipFlingAndShakeMoveThroughThePlaylist() {
        MainScreen main = Host.startMain();
        main.findViewById(R.id.image_skip).performClick();
        assertTrue(Host.runUntil(() -> plays("yc1002.mp3")));
        swipe(main, 50, 250);
        assertTrue(Host.runUntil(() -> plays("yc1001.mp3")));
        swipe(main, 50, 250);
        assertTrue("back from the first song wraps to the last", Host.runUntil(() -> plays("yc1003.mp3")));
        swipe(main, 250, 50);
        assertTrue(Host.runUntil(() -> plays("yc1001.mp3")));

        shake();
        Host.runUntil(() -> false);
        assertTrue("no shake without the setting", plays("yc1001.mp3"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("radio.IsShaker", true).commit();
        shake();
        assertTrue(Host.runUntil(() -> plays("yc1002.mp3")));
    }

    @Test
    public void galleryAndAllChannelsScreenChangeTheChannel() {
        MainScreen main = Host.startMain();
        main.channelGallery.setSelection(3);
        main.channelGallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(Host.runUntil(() -> plays("fc2001.mp3")));
        assertEquals(2, main.channelId);

        main.findViewById(R.id.image_online).performClick();
        Intent request = shadowOf(main).peekNextStartedActivity();
        AllChannelsScreen channels = Host.startNext(AllChannelsScreen.class);
        ListView publicList = channels.findViewById(R.id.public_channels);
        assertEquals(1, publicList.getCheckedItemPosition());
        shadowOf(publicList).performItemClick(0);
        assertTrue(channels.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK,
                shadowOf(channels).getResultIntent());
        assertTrue(Host.runUntil(() -> plays("yc1001.mp3")));
        assertEquals(1, main.channelId);
        assertEquals(2, main.channelGallery.getSelectedItemPosition());
    }
}
