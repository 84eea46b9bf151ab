/*
 * Registration form with username, password and email fields. Each field's TextWatcher can set its
 * valid flag and call updateOkButton. OK trims the inputs into package fields, shows a blocking
 * progress dialog and starts RegisterThread, and the handler field makes RegResultHandler
 * available to it. Cancel just finishes the screen.
 */
package com.dalvotix.player.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvotix.player.Logger;
import com.dalvotix.player.R;

public class RegScreen extends Activity implements View.OnClickListener {

	/**
	 * Set by the three watchers; updateOkButton enables OK only when all of them are true.
	 */
	boolean usernameValid = false;
	boolean passwordValid = false;
	boolean emailValid = false;
	
	/**
	 * Shared with the registration worker and its handler, and holds "-4" until something else
	 * assigns it.
	 */
	String resultCode = "-4"; 
	
	Button okButton;
	private Button cancelButton;
	
	private EditText usernameInput;
	private EditText password1Input;
	private EditText emailInput;
	
	ProgressDialog progressDialog;
	
	String username;
	String password;
	String email;

	Handler handler = new RegResultHandler(this);

	/**
	 * Field initializers run before onCreate, so the watchers exist by the time they are attached
	 * there.
	 */
	private TextWatcher usernameWatcher = new RegNameWatcher(this);
	private TextWatcher password1Watcher = new RegPasswordWatcher(this);
	private TextWatcher emailWatcher = new RegEmailWatcher(this);

	// The OK button is only enabled while all three inputs are valid
	static void updateOkButton(RegScreen screen) {
		if (screen.emailValid && screen.passwordValid && screen.usernameValid) {
			screen.okButton.setEnabled(true);
		} else {
			screen.okButton.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.regist_ok_button:
				Logger.debug("RegScreen", "onClick: ok");
				// Leading and trailing spaces are dropped before the values are stored for the
				// registration thread.
				username = this.usernameInput.getText().toString().trim();
				password = this.password1Input.getText().toString().trim();
				email = this.emailInput.getText().toString().trim();
				// The dialog can't be cancelled, so it stays up until code elsewhere dismisses it.
				this.progressDialog = ProgressDialog.show(this, "", getString(R.string.Registering), true,	false);
				new RegisterThread(this).start();
				break;
			case R.id.regist_cancel_button:
				Logger.debug("RegScreen", "onClick: ok");
				this.finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);

		this.okButton = (Button) findViewById(R.id.regist_ok_button);
		this.cancelButton = (Button) findViewById(R.id.regist_cancel_button);
		this.usernameInput = (EditText) findViewById(R.id.regist_username);
		this.password1Input = (EditText) findViewById(R.id.regist_password1);
		this.emailInput = (EditText) findViewById(R.id.regist_email);

		this.okButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.usernameInput.addTextChangedListener(this.usernameWatcher);
		this.password1Input.addTextChangedListener(this.password1Watcher);
		this.emailInput.addTextChangedListener(this.emailWatcher);
	}

}
