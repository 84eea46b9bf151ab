/*
 * Shows the outcome of registration after RegisterThread signals completion: it dismisses the
 * progress dialog, turns screen.resultCode into a message and closes the screen only on success.
 */
package com.dalvotix.player.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalvotix.player.Logger;
import com.dalvotix.player.R;

final class RegResultHandler extends  Handler  {
	
	private RegScreen screen; 
	
	RegResultHandler(final RegScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		screen.progressDialog.dismiss();
		Toast toast = null;
		String message = "";
		int errcode = 0;
		try{
			// A code that is not a number, including null when no request was made or it failed,
			// throws here and becomes 0, the generic error.
			errcode = Integer.parseInt(screen.resultCode);
		}catch(Exception ex){
			Logger.error("RegScreen", ex.toString());
			errcode = 0;
		}
		// 1 means success, -2 gets its own error text, and every other value gets the generic
		// error.
		if(errcode == 1){
			message = screen.getString(R.string.message_regist_ok);
		}else if(errcode == -2){
			message = screen.getString(R.string.message_regist_err1);
		}
		else{
			message = screen.getString(R.string.message_regist_err);
		}
		toast = Toast.makeText(screen,message,Toast.LENGTH_SHORT);
		toast.show();
		// Only success closes RegScreen; on error the user stays to correct the form.
		if(errcode == 1){
			screen.finish();
		}
	}
}
