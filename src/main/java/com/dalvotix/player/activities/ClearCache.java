/*
 * Dialog preference serving two keys, "dialog_clear" and "dialog_delete". On a positive close it
 * passes the matching flag to the change listener. For the clear key it then shows a blocking
 * progress dialog and starts CacheCleanupThread, which has access to ClearCacheHandler through the
 * handler field. Any change the listener accepts persists true and refreshes dependents.
 */
package com.dalvotix.player.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;

import com.dalvotix.player.R;

public class ClearCache extends DialogPreference {
    private boolean clearFlag = true;
    private boolean deleteFlag = true;
    Context context;
    ProgressDialog progressDialog;
    
    /**
     * Compares shouldDisableDependents before and after persisting true, and notifies dependents
     * only when the value flipped, which avoids redundant dependency notifications.
     */
    private void refreshDependents()
    {
     boolean shouldDisableDependents = this.shouldDisableDependents();
     this.persistBoolean(true);
     boolean shouldDisableDependents2 = this.shouldDisableDependents();
     if (shouldDisableDependents2 != shouldDisableDependents)
     {
      this.notifyDependencyChange(shouldDisableDependents2);
     }
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		if (positiveResult) {
			String key = getKey();
			// The key is read without a null check, so the preference must be declared with a key.
			if (key.equals("dialog_clear")) {
				if (this.callChangeListener(this.clearFlag)) {
					if (this.clearFlag) {
						// The dialog can't be cancelled; the cleanup thread closes it when done.
						this.progressDialog =
								ProgressDialog.show(this.context, "", "正在删除，请稍候",
										true, false);
						new CacheCleanupThread(this).start();
					}
					this.refreshDependents();
				}
			}
	        else if (key.equals("dialog_delete"))
	        {
                if (this.callChangeListener(this.deleteFlag))
                {
                    Log.d("ClearCache", "isDelete:" + this.deleteFlag);
                    this.refreshDependents();
                }
	        }
		}
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue,
			Object defaultValue) {
		super.onSetInitialValue(restoreValue, defaultValue);
		// Both flags return to true whatever restoreValue and defaultValue are, and each reset
		// refreshes dependents.
		this.clearFlag = true;
		refreshDependents();
        this.deleteFlag = true;
        refreshDependents();
	}

	public ClearCache(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept so that onDialogClosed can show the progress dialog on this context.
		this.context = context;
		setDialogLayoutResource(R.layout.dialog_preferences_delete);
	}

    Handler handler = new ClearCacheHandler(this);
}
