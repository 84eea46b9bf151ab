package com.dalvotix.player.activities;

import android.content.DialogInterface;

final class PlayerStopDialogListener implements DialogInterface.OnClickListener {
    
   private MainScreen inner1;

    PlayerStopDialogListener(final MainScreen inner1) {
        this.inner1 = inner1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	inner1.exitApp();
    }
}
