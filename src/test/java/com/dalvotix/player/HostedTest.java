package com.dalvotix.player;

import android.app.Application;

import com.dalvotix.bd.services.MusicService;
import com.dalvotix.bd.services.PlayerProbe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A test of the app in Robolectric with the host's part installed, and the service ended after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    /**
     * A fresh service for each test, from installHost.
     */
    protected ServiceController<MusicService> service;
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installHost() {
        service = Host.install();
    }

    @After
    public void destroyService() {
        // Ends the service that installHost created.
        service.destroy();
    }

    /** What the stand-in server has recorded: registrations, logins, syncs, logs and opinions. */
    protected static String records() throws IOException {
        // If the file is absent it reads as empty, so contains checks fail instead of throwing.
        File file = new File("target/stand-in-records.txt");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Whether the player is playing a source that ends with the given text. */
    protected static boolean plays(String end) {
        try {
            String source = PlayerProbe.source();
            return source != null && source.endsWith(end) && PlayerProbe.player().isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
