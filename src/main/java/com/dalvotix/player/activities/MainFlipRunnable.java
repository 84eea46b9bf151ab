/*
 * Swaps the content of songInfoLayout at the midpoint of a 3D flip and plays the remaining
 * rotation. With direction >= 0 it toggles between the URL text and the photo: text visible means
 * hide it and load the photo asynchronously; otherwise it shows a scaled placeholder with a
 * reflection and reveals the text. A negative direction hides the photo and rotates back to 0
 * degrees. FlipAnimationListener posts it to the layout when the first half ends.
 */
package com.dalvotix.player.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dalvotix.player.AsyncImageLoader;
import com.dalvotix.player.Logger;
import com.dalvotix.player.R;
import com.dalvotix.player.Rotate3dAnimation;
import com.dalvotix.player.ToolsUtil;
import com.common.util.AppUtil;

final class MainFlipRunnable implements Runnable {
    private final int direction;
    private MainScreen screen; 
    private Activity activity;
    
    public MainFlipRunnable(final MainScreen screen, final int direction, final Activity activity) {
        this.screen = screen;
        this.direction = direction;
        this.activity = activity;
    }

    /**
     * Decodes the none_bg drawable and scales it to a square sized by screen height, returning the
     * unscaled bitmap if scaling throws.
     */
    private Bitmap scaleBitmap() {
       	Logger.debug("MainScreen","onPost");
       	
       	Resources resource = activity.getApplicationContext().getResources();
       	Logger.debug("MainScreen","bm is null");
       	Bitmap bm = BitmapFactory.decodeResource(resource, R.drawable.none_bg);
       	Matrix bmMatrix = new Matrix();
    	
    	
    	DisplayMetrics dm = activity.getResources().getDisplayMetrics();
         Logger.debug("MainScreen","width:" + dm.widthPixels);
         Logger.debug("MainScreen","height:" + AppUtil.getScreenHeight(activity));
         
         int height = bm.getHeight();
         int width = bm.getWidth();
         int newHeight = 220;
         int newWidth = 220;
         
         // Screen heights 320, 480, 800 and 854 map to 100, 140, 200 and 200 pixels; any other
         // height keeps 220.
         switch (AppUtil.getScreenHeight(activity)) {
	         case  320:
		         newWidth=100;
		         newHeight=100;
		         break;
	         case 800:
	        	 newWidth=200;
	        	 newHeight=200;
	        	 break;
	         case 854:
	        	 newWidth=200;
	        	 newHeight=200;
	        	 break;
	         case 480:
	        	 newWidth=140;
	        	 newHeight=140;
	        	 break;
        }
		Logger.debug("MainScreen","pic size:" + height+"||"+ width);
        Logger.debug("MainScreen","new size:" + newHeight+"||"+ newWidth);
        // Width and height are scaled separately, so the result is square whatever the source
        // shape: a 300x200 image on a 480-high screen gets factors 140/300 ≈ 0.47 and 140/200 =
        // 0.7, giving 140x140.
        float scaleHeight = (float) newHeight / height;
        float scaleWidth = (float) newWidth / width;
        bmMatrix.postScale(scaleWidth,scaleHeight);	
          
        try{
        	bm = Bitmap.createBitmap(bm, 0, 0, width, height, bmMatrix, true);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        return bm;
    }
    
    public final void run() {
        // The layout's centre is the pivot for the rotation.
        final float cx = screen.songInfoLayout.getWidth() / 2.0f;
        final float cy = screen.songInfoLayout.getHeight() / 2.0f;

        Rotate3dAnimation animation = null;
        if (direction >= 0) {

            if (screen.urlInfoText.getVisibility() == View.VISIBLE) {
                screen.urlInfoText.setVisibility(View.GONE);
                // The text is hidden before the loader runs, so the next flip takes the other
                // branch.
                new AsyncImageLoader(screen.fadeIn, screen).execute(screen.userPhoto);
            }
            else {
                Bitmap pic = scaleBitmap();
                screen.userPhoto.setImageBitmap(ToolsUtil.createReflection(pic));
                // pic is recycled once createReflection has used it; userPhoto shows the bitmap
                // that createReflection returned.
                pic.recycle();
                // Caps the text width to the photo's current width so it fits the same area.
                screen.urlInfoText.setMaxWidth(screen.userPhoto.getWidth());
                screen.urlInfoText.setVisibility(View.VISIBLE);
            }

            screen.userPhoto.setVisibility(View.VISIBLE);
            screen.userPhoto.requestFocus();

            // Turns 90 to 180 degrees, finishing a flip whose first half ends at 90, edge-on.
            animation = new Rotate3dAnimation(90, 180, cx, cy, false);
        } else {
            screen.userPhoto.setVisibility(View.GONE);
            animation = new Rotate3dAnimation(90, 0, cx, cy, false);
        }

        animation.setDuration(500);
        // fillAfter keeps the final angle after the 500 ms decelerating rotation ends.
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        screen.songInfoLayout.startAnimation(animation);
    }
}
