/*
 * Pauses MainScreen's music service when a call rings or is answered, and resumes it when the line
 * is idle again. The shared screen.paused flag limits resuming to playback that was paused. On
 * resume it also restarts the screen's time updates through scheduleTimeUpdate. With no bound
 * service, musicService is null and nothing happens.
 */
package com.dalvotix.player.activities;

import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalvotix.player.Logger;

final class PlayerPhoneStateListener extends PhoneStateListener {
        
       private MainScreen screen;
        
        PlayerPhoneStateListener(final MainScreen screen) {
            this.screen = screen;
        }
        
            public final void onCallStateChanged(int state,String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch(state){
            case TelephonyManager.CALL_STATE_IDLE:  
            	Logger.debug(MainScreen.logTag, "continuance");
                if (screen.musicService != null) {
                    try {
                        if (screen.paused) {
                             // Order matters: resume, then restart time updates, then clear
                             // paused; if anything throws, paused stays true and the next idle
                             // state retries.
                             screen.musicService.resume();
                             screen.scheduleTimeUpdate();
                             screen.paused = false;
                         }
                    } catch (RemoteException e) {
                        // The RemoteException is logged and the call state change is otherwise
                        // ignored.
                        Logger.error(MainScreen.logTag, e.toString());
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:      
            	Logger.debug(MainScreen.logTag, "pause");
                if (screen.musicService != null) {
                    try {
                        // Playback is paused only when it is actually playing, so paused being
                        // true means playback was stopped here.
                        if (screen.musicService.isPlaying()) {
                            screen.musicService.pause();
                             screen.paused = true;
                         }
                    } catch (RemoteException e) {
                    	Logger.error(MainScreen.logTag, e.toString());
                    }
                }
                break;
            // Ringing is treated the same as an answered call.
            case TelephonyManager.CALL_STATE_RINGING:  
            	Logger.debug(MainScreen.logTag, "pause");
                if (screen.musicService != null) {
                    try {
                        if (screen.musicService.isPlaying()) {
                             screen.musicService.pause();
                             screen.paused = true;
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
