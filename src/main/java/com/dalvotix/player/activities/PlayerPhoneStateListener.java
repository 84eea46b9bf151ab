package com.dalvotix.player.activities;

import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalvotix.player.Logger;

final class PlayerPhoneStateListener extends PhoneStateListener {
        
       private MainScreen inner1;
        
        PlayerPhoneStateListener(final MainScreen inner1) {
            this.inner1 = inner1;
        }
        
            public final void onCallStateChanged(int state,String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch(state){
            case TelephonyManager.CALL_STATE_IDLE:  
            	Logger.debug(MainScreen.logTag, "continuance");
                if (inner1.musicService != null) {
                    try {
                        if (inner1.paused) {
                             inner1.musicService.resume();
                             inner1.scheduleTimeUpdate();
                             inner1.paused = false;
                         }
                    } catch (RemoteException e) {
                        Logger.error(MainScreen.logTag, e.toString());
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:      
            	Logger.debug(MainScreen.logTag, "pause");
                if (inner1.musicService != null) {
                    try {
                        if (inner1.musicService.isPlaying()) {
                            inner1.musicService.pause();
                             inner1.paused = true;
                         }
                    } catch (RemoteException e) {
                    	Logger.error(MainScreen.logTag, e.toString());
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:  
            	Logger.debug(MainScreen.logTag, "pause");
                if (inner1.musicService != null) {
                    try {
                        if (inner1.musicService.isPlaying()) {
                             inner1.musicService.pause();
                             inner1.paused = true;
                         }
                    } catch (RemoteException e) {
                    	Logger.error(MainScreen.logTag, e.toString());
                    }
                }
                break;
            default:
                break;
            }
        }
    }
