/*
 * Starts the second half of the song-info flip. When the first rotation ends, it queues a
 * MainFlipRunnable on songInfoLayout with direction 0.
 */
package com.dalvotix.player.activities;

import android.app.Activity;
import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    private final int direction;
    private MainScreen screen; 
    private Activity activity;
    
    FlipAnimationListener(final MainScreen screen, final Activity activity) {
        this.screen = screen;
        // Fixed at 0, so the runnable always takes its direction >= 0 branch.
        direction = 0;
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
    	 // post defers the swap and the next rotation until the layout's message queue runs, after
    	 // this callback returns.
    	 screen.songInfoLayout.post(new MainFlipRunnable(screen, direction, activity));
    }

    public final void onAnimationRepeat(Animation animation) {
    	//Default empty
    }

    public final void onAnimationStart(Animation animation) {
    	//Default empty
    }
}
