/*
 * Login form. The login button copies the username and password into package fields, shows a
 * progress dialog and starts AccountLoginThread; the result then reaches AccountHandler through
 * the handler field. The register button opens RegScreen instead.
 */
package com.dalvotix.player.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvotix.player.R;

public class AccountScreen extends Activity implements View.OnClickListener {

	private final String tag = "AccountScreen";

	private Button loginButton;
	private Button registerButton;
	
	private EditText usernameInput;
	private EditText passwordInput;
	
	ProgressDialog progressDialog;
	
	/**
	 * These fields are shared with the login thread and AccountHandler: message is the toast text,
	 * and loggedIn decides whether the handler closes the screen.
	 */
	String message = "";
	String username = "";
	String password = "";
	boolean loggedIn = false;
	Handler handler = new AccountHandler(this);

	/**
	 * Marks the given screen as logged in, so that AccountHandler finishes it and sends the
	 * follow-up broadcast when it runs.
	 */
	static void setLoggedIn(AccountScreen screen) {
		screen.loggedIn = true;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.regist_button:
				intent = new Intent();
				intent.setClass(this, RegScreen.class);
				startActivity(intent);
				break;
			case R.id.login_button:
				username = this.usernameInput.getText().toString();
				password = this.passwordInput.getText().toString();
				// The dialog is indeterminate and can't be cancelled, so the form stays blocked
				// until AccountHandler dismisses it.
				this.progressDialog = ProgressDialog.show(this, "", getString(R.string.Logining), true,	false);
				new AccountLoginThread(this).start();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		
		this.loginButton = (Button) findViewById(R.id.login_button);
		this.registerButton = (Button) findViewById(R.id.regist_button);
		this.usernameInput = (EditText) findViewById(R.id.username);
		this.passwordInput = (EditText) findViewById(R.id.password);
		
		this.loginButton.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
		
		this.usernameInput.setText("");
		this.passwordInput.setText("");
	}

}
