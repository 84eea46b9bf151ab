package com.dalvotix.player.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dalvotix.player.R;

/**
 * Settings screen: auto cache, the mobile-network alert, shake to skip and clearing the cache.
 */
public class SettingsScreen extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole screen is built from res/xml/settings, so the preference keys and widgets are
		// defined there and not in code.
		addPreferencesFromResource(R.xml.settings);
	}
}
