package com.dalvotix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.dalvotix.bd.services.MusicService;
import com.dalvotix.bd.services.PlayerProbe;
import com.dalvotix.player.AppConfig;
import com.dalvotix.player.AutoUpdater;
import com.dalvotix.player.FavoriteDbHelper;
import com.dalvotix.player.Host;
import com.dalvotix.player.HostedTest;
import com.dalvotix.player.R;
import com.dalvotix.player.ToolsUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Start without a network, settings, about and opinion, the update check, and exit. */
public class AppJobsTest extends HostedTest {
    /**
     * Sets what ConnectivityManager reports for one network type, with matching state and detailed
     * state.
     */
    private void network(int type, boolean connected) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state));
    }

    @Test
    public void startWithoutANetworkGoesStraightToTheMainScreen() {
        // With both networks down, WelcomeScreen goes straight to MainScreen with a toast.
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, false);
        Robolectric.buildActivity(WelcomeScreen.class).setup();
        assertEquals("没检测到可用网络，只能播放本地和缓存里的歌曲", ShadowToast.getTextOfLatestToast());
        assertEquals(MainScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No channel list is fetched or saved.
        assertEquals("", app.getSharedPreferences("isLogin", 0).getString("channelsJsonStr", ""));
    }

    @Test
    public void startOnAPhoneWithoutMobileData() {
        network(ConnectivityManager.TYPE_WIFI, true);
        // Mobile info is null, as on a phone without mobile data, and start must still play.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Host.startMain();
        assertTrue(PlayerProbe.player().isPlaying());
    }

    @Test
    public void startWithOnlyThePrivateChannelsSavedIsLikeNoList() {
        // A saved list with only the private channels -3 and -1 counts as no list. The screen
        // shows dialog_msg4, and its OK button finishes it.
        app.getSharedPreferences("isLogin", 0).edit().putString("channelsJsonStr",
                "[{\"id\":-3,\"name\":\"已播放\"},{\"id\":-1,\"name\":\"我的收藏\"}]").commit();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_msg4), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(main::isFinishing));
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        MainScreen main = Host.startMain();
        File song = new File(AppConfig.cacheDir, "yc1001.mp3");
        // An empty file is enough, because clearing removes the whole cache folder.
        song.createNewFile();
        // Clearing must also delete the type -3 rows.
        new FavoriteDbHelper(app).addFavoriteOfType(new com.dalvotix.player.SongInfo(), "-3");
        main.findViewById(R.id.image_settings).performClick();
        SettingsScreen settings = Host.startNext(SettingsScreen.class);
        for (String key : new String[] {"radio.IsAutoCache", "radio.IsAutoAlert", "radio.IsShaker"})
            assertTrue(settings.findPreference(key) instanceof CheckBoxPreference);
        ClearCache clear = (ClearCache) settings.findPreference("dialog_clear");
        // ClearCache asks first, and OK on its dialog does the clearing.
        clear.performClick(settings.getPreferenceScreen());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> !song.getParentFile().exists() && new FavoriteDbHelper(app).countFavorites("-3") == 0));
    }

    @Test
    public void aboutScreenSendsTheOpinionLeftInIt() throws Exception {
        MainScreen main = Host.startMain();
        // Menu item 5 opens AboutScreen.
        shadowOf(main).clickMenuItem(5);
        ActivityController<AboutScreen> about = Robolectric.buildActivity(AboutScreen.class,
                shadowOf(app).getNextStartedActivity()).setup();
        String opinion = "希望增加更多频道 " + System.nanoTime();
        // The opinion is sent when AboutScreen goes away, so it is stored before the pause.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("radio.opinion", opinion).commit();
        about.pause().stop().destroy();
        // An empty opinion means it was sent. The default x keeps a missing key from passing.
        assertTrue(Host.runUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).getString("radio.opinion", "x").isEmpty()));
        String records = records();
        // The opinion goes out with the device id as the user name.
        assertTrue(records.contains("fb username=860000000000001"));
        assertTrue(records.contains(opinion));
    }

    @Test
    public void updatePackageThatDoesNotMatchIsDeletedAndNeverOpened() {
        MainScreen main = Host.startMain();
        new AutoUpdater(main).checkUpdate(true, main.musicService);
        assertEquals("the first regular check", main.getString(R.string.update_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        // Files already in tmp are left out, so only the downloaded package is watched.
        List<String> before = Arrays.asList(tmp.list());
        main.onOptionsItemSelected(Host.menuItem(main, 4));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.update_message), shadowOf(dialog).getMessage());
        assertFalse("playback pauses for the update", PlayerProbe.player().isPlaying());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The downloaded .apk does not match, so it is deleted, and no installer activity starts.
        assertTrue(Host.runUntil(() -> tmp.listFiles((d, name) -> name.endsWith(".apk") && !before.contains(name)).length == 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateCheckWithNoNewerVersionSaysSo() {
        // With versionCode 2, the server offers nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainScreen main = Host.startMain();
        main.onOptionsItemSelected(Host.menuItem(main, 4));
        assertEquals(main.getString(R.string.message_no_newver), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(PlayerProbe.player().isPlaying());
    }

    @Test
    public void closeStopsEverythingAndUploadsTheSessionLog() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        MainScreen main = Host.startMain();
        String start = app.getSharedPreferences("singPref", 0).getString("StartTime", "");
        // StartTime is saved at start as 19 characters, and the session upload must carry it.
        assertEquals(19, start.length());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Menu item 6 closes the app.
        shadowOf(main).clickMenuItem(6);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("com.dalvotix.bd.services.MusicService", shadowOf(app).getNextStoppedService().getAction());
        assertTrue(main.isFinishing());
        // Closing also clears isLoading.
        assertFalse(ToolsUtil.getBooleanPref(app, "isLoading"));
        main.onDestroy();
        // After onDestroy a ringing call must not pause the player.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue("the closed screen hears no more calls", PlayerProbe.player().isPlaying());
        // Polls because the session log uploads in the background. A failed read counts as not
        // yet.
        assertTrue(Host.runUntil(() -> {
            try {
                return records().contains("userName=860000000000001") && records().contains(start);
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void destroyWithoutCloseReleasesTheLocks() {
        network(ConnectivityManager.TYPE_WIFI, true);
        // Destroying without the close menu must still release the wake lock.
        Robolectric.buildActivity(MainScreen.class).setup().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void backKeyGoesToTheHomeScreen() {
        MainScreen main = Host.startMain();
        // Back is consumed and sends the user home instead of finishing the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.launcher.Launcher", home.getComponent().getClassName());
        assertFalse(main.isFinishing());
    }
}
