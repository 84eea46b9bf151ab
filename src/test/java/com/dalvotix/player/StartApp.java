/*
 * Runs the whole app in Robolectric, starting at WelcomeScreen, until MainScreen plays a song and
 * its time label moves past 00:00. It then prints the channel gallery, the song name and the time,
 * and saves a PNG of the window. The test asserts nothing, and runUntil reaching its 15 s limit
 * does not fail it. Native graphics mode makes drawing the window produce real pixels in the
 * bitmap.
 */
package com.dalvotix.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.dalvotix.player.activities.MainScreen;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches WelcomeScreen as the launcher would, with the host's part done, and
 * lets the app run on its own against the stand-in server; prints what the main screen shows and
 * writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.install();
        MainScreen main = Host.startMain();
        TextView time = main.findViewById(R.id.textSongTime);
        // Waits for a non-empty label other than 00:00, which shows that the playback time has
        // started counting.
        Host.runUntil(() -> !time.getText().toString().equals("00:00") && time.getText().length() > 0);

        Gallery gallery = main.findViewById(R.id.ChannelName);
        StringBuilder channels = new StringBuilder();
        for (int i = 0; i < gallery.getCount(); i++)
            channels.append(i == gallery.getSelectedItemPosition() ? "[" : " ")
                    .append(((java.util.Map) gallery.getItemAtPosition(i)).get("channelName"))
                    .append(i == gallery.getSelectedItemPosition() ? "]" : " ");
        System.out.println("channels: " + channels);
        System.out.println("song:     " + ((TextView) main.findViewById(R.id.textSongName)).getText());
        System.out.println("time:     " + time.getText());

        View root = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole decor view, including the title and any overlays, into the bitmap.
        root.draw(new Canvas(picture));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture:  target/main-screen.png");
    }
}
