// Stand-in for the host: what Android and the phone give the app when it runs in Robolectric.
package com.dalvotix.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of running the app in Robolectric, what Android and the phone give it: the
 * service binding, media info for the player, a device id, the phone permission, an
 * accelerometer, a mounted SD card with free space, the media store and a home screen.
 */
public final class Host {
    /**
     * Call before any screen or service starts. The caller owns the returned controller and
     * destroys it.
     */
    public static ServiceController<MusicService> install() {
        Application app = RuntimeEnvironment.getApplication();
        // Every source reports 200000 ms (200 s) with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        Intent intent = new Intent("com.dalvotix.bd.services.MusicService").setPackage(app.getPackageName());
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, intent).create();
        // bindService with this intent gets the created service's binder, so screens and tests
        // share one instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MusicService.class), service.get().onBind(intent));
        // Reading the device id needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // This device id is sent as the user name in uploads, and tests look for it in the
        // records.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        File sdcard = Environment.getExternalStorageDirectory();
        // The cache folder's parent exists so the folder itself can be created below it.
        new File(AppConfig.cacheDir).getParentFile().mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatFs on the SD card reports 100000 blocks, with 50000 free and 50000 available.
        ShadowStatFs.registerStats(sdcard.getPath(), 100000, 50000, 50000);
        Robolectric.setupContentProvider(MediaStore.class, "media");
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.android.launcher";
        home.activityInfo.name = "com.android.launcher.Launcher";
        // Gives the home intent a launcher to resolve to. backKeyGoesToTheHomeScreen expects this
        // class name.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        return service;
    }

    /**
     * The phone's media store, over the audio files on the SD card: an MP3 in Music/, a WMA beside
     * it and an MP3 in the app's cache folder.
     */
    public static class MediaStore extends ContentProvider {
        /**
         * The third file is under the cache folder's name, so a cached song shows up among the
         * local ones.
         */
        static final String[] FILES = {"Music/本地歌曲.mp3", "Music/其他.wma", new File(AppConfig.cacheDir).getName() + "/yc1001.mp3"};

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < FILES.length; i++) {
                File file = new File(Environment.getExternalStorageDirectory(), FILES[i]);
                // The title is the file name without its extension. Every name here has a dot.
                String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++)
                    switch (columns[c]) {
                        // Ids start at 1.
                        case "_id": row[c] = i + 1; break;
                        case "_display_name": row[c] = file.getName(); break;
                        case "title": row[c] = name; break;
                        case "duration": row[c] = 200000; break;
                        case "artist": row[c] = "本地歌手"; break;
                        case "mime_type": row[c] = file.getName().endsWith(".mp3") ? "audio/mpeg" : "audio/x-ms-wma"; break;
                        case "_size": row[c] = 1048576; break;
                        case "_data": row[c] = file.getPath(); break;
                        // Unknown columns are null, so any projection works.
                        default: row[c] = null;
                    }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Launches the app at WelcomeScreen and runs it until MainScreen plays its first song. */
    public static MainScreen startMain() {
        Robolectric.buildActivity(WelcomeScreen.class).setup();
        // Waits for WelcomeScreen to ask for the next activity.
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainScreen main = startNext(MainScreen.class);
        TextView song = main.findViewById(R.id.textSongName);
        // A non-empty song name means the first song has started.
        runUntil(() -> song.getText().length() > 0);
        return main;
    }

    /** Runs the main looper, while background work and the stand-in answer, until done or 15 s. */
    public static boolean runUntil(BooleanSupplier done) {
        // The limit is in wall-clock time, because background threads and the server run in real
        // time while the looper clock is simulated.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean())
                return true;
            try {
                // Gives background threads real time between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt counts as not done.
                return false;
            }
        }
        return false;
    }

    /** The item with the given id in the options menu that the screen builds when the menu key opens it. */
    public static MenuItem menuItem(Activity screen, int id) {
        RoboMenu menu = new RoboMenu(screen);
        // onPrepareOptionsMenu is used so the items match the current state, for example login
        // versus logout.
        screen.onPrepareOptionsMenu(menu);
        return menu.findItem(id);
    }

    /** Starts the activity that the app asked for last, as Android would. */
    public static <T extends Activity> T startNext(Class<T> type) {
        // The intent is taken off the queue, so the next call gets the one after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
