/*
 * Activity that only shows the opinion layout; it has no logic of its own.
 */
package com.dalvotix.player.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dalvotix.player.R;

public class OpinionScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion);
	}

}
