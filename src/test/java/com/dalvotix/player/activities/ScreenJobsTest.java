package com.dalvotix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.dalvotix.bd.services.PlayerProbe;
import com.dalvotix.player.Host;
import com.dalvotix.player.HostedTest;
import com.dalvotix.player.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The cover flip and the mobile-network alert. */
public class ScreenJobsTest extends HostedTest {
    @Test
    public void tappingTheCoverFlipsToTheSourceAndBack() {
        MainScreen main = Host.startMain();
        Host.runUntil(() -> main.urlInfoText.getText().length() > 0);
        main.userPhoto.performClick();
        assertNotNull(main.songInfoLayout.getAnimation());
        assertTrue(Host.runUntil(() -> main.urlInfoText.getVisibility() == View.VISIBLE));
        assertTrue(main.urlInfoText.getText().toString().endsWith("/yc/1001.html"));
        main.userPhoto.performClick();
        assertTrue(Host.runUntil(() -> main.urlInfoText.getVisibility() == View.GONE));
    }

    @Test
    public void mobileNetworkAlertAsksOnceWhenNotToBeReminded() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("radio.IsAutoAlert", true).commit();
        MainScreen main = Host.startMain();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.network_reminder), shadowOf(alert).getTitle());
        ((CheckBox) alert.findViewById(R.id.chk_noalert)).setChecked(true);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> PlayerProbe.player().isPlaying()));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("radio.IsAutoAlert", true));
    }
}
