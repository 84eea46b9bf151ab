package com.dalvotix.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dalvotix.bd.services.MusicService;
import com.dalvotix.player.activities.MainScreen;
import com.dalvotix.player.activities.WelcomeScreen;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of running the app in Robolectric, what Android and the phone give it: the
 * service binding, media info for the player, a device id, the phone permission, an
 * accelerometer and a mounted SD card with free space.
 */
public final class Host {
    public static ServiceController<MusicService> install() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        Intent intent = new Intent("com.dalvotix.bd.services.MusicService").setPackage(app.getPackageName());
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MusicService.class), service.get().onBind(intent));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        File sdcard = Environment.getExternalStorageDirectory();
        new File(AppConfig.cacheDir).getParentFile().mkdirs();
        ShadowStatFs.registerStats(sdcard.getPath(), 100000, 50000, 50000);
        return service;
    }

    /** Launches the app at WelcomeScreen and runs it until MainScreen plays its first song. */
    public static MainScreen startMain() {
        Robolectric.buildActivity(WelcomeScreen.class).setup();
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainScreen main = startNext(MainScreen.class);
        TextView song = main.findViewById(R.id.textSongName);
        runUntil(() -> song.getText().length() > 0);
        return main;
    }

    /** Runs the main looper, while background work and the stand-in answer, until done or 15 s. */
    public static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Starts the activity that the app asked for last, as Android would. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
