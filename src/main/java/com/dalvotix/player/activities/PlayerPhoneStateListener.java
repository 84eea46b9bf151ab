package com.dalvotix.player.activities;

import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalvotix.player.Logger;

final class PlayerPhoneStateListener extends PhoneStateListener {
        
       private PlayerScreen inner1;
        
        PlayerPhoneStateListener(final PlayerScreen inner1) {
            this.inner1 = inner1;
        }
        
            public final void onCallStateChanged(int state,String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch(state){
            case TelephonyManager.CALL_STATE_IDLE:  
            	Logger.debug(PlayerScreen.logTag, "continuance");
                if (inner1.musicService != null) {
                    try {
                        if (inner1.pausedByCall) {
                             inner1.musicService.next();
                             inner1.startProgressTimer();
                             inner1.pausedByCall = false;
                         }
                    } catch (RemoteException e) {
                        Logger.error(PlayerScreen.logTag, e.toString());
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:      
            	Logger.debug(PlayerScreen.logTag, "pause");
                if (inner1.musicService != null) {
                    try {
                        if (inner1.musicService.isPlaying()) {
                            inner1.musicService.previous();
                             inner1.pausedByCall = true;
                         }
                    } catch (RemoteException e) {
                    	Logger.error(PlayerScreen.logTag, e.toString());
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:  
            	Logger.debug(PlayerScreen.logTag, "pause");
                if (inner1.musicService != null) {
                    try {
                        if (inner1.musicService.isPlaying()) {
                             inner1.musicService.previous();
                             inner1.pausedByCall = true;
                         }
                    } catch (RemoteException e) {
                    	Logger.error(PlayerScreen.logTag, e.toString());
                    }
                }
                break;
            default:
                break;
            }
        }
    }
