/*
 * Shows the about preferences loaded from XML. When the activity is destroyed, it starts
 * SendOpinionThread to submit any saved opinion text, and that thread reports back through the
 * handler field.
 */
package com.dalvotix.player.activities;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.dalvotix.player.R;

public class AboutScreen extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	private final String tag = "AboutScreen";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.about);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		key.equals("radio.opinion");
		return true;
	}

	@Override
	public void onDestroy() {
		Log.i(tag, "onDestroy");
		super.onDestroy();
		new SendOpinionThread(this).start();
	}
	
	@Override
	public void onResume() {
		Log.i(tag, "onResume");
		super.onResume();
	}

	/**
	 * Receives the empty message 0 that SendOpinionThread sends when its upload attempt ends,
	 * whether or not it posted anything.
	 */
	Handler handler = new AboutHandler(this);

}
