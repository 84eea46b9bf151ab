/*
 * Tests CacheDownloader against songs served from the stubs/data/www folder. Each test downloads
 * one file into a temporary folder and collects every progress and bitrate pair the callback
 * reports. The three cases are a full MP3 copy with its detected bitrate, a frameless file saved
 * whole at the default bitrate, and a missing song reported as a single error.
 */
package com.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Caching a song from the stand-in: the whole file, its bitrate, and a missing song. */
public class CacheDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds {progress, bitrate} pairs in the order the callback fired them; the last pair is the
     * final state.
     */
    private final List<int[]> reports = new ArrayList<int[]>();

    private int download(String file) {
        CacheDownloader downloader = new CacheDownloader();
        downloader.setUrl("http://m.music.example/songs/" + file);
        downloader.setSaveDir(folder.getRoot());
        downloader.setCancelled(false);
        return downloader.download((progress, bitrate) -> reports.add(new int[] {progress, bitrate}));
    }

    @Test
    public void savesTheWholeSongAndReportsItsBitrate() throws Exception {
        byte[] served = Files.readAllBytes(Paths.get("stubs/data/www/songs/yc1003.mp3"));
        assertEquals(served.length, download("yc1003.mp3"));
        assertArrayEquals(served, Files.readAllBytes(new File(folder.getRoot(), "yc1003.mp3").toPath()));
        int[] last = reports.get(reports.size() - 1);
        assertEquals(served.length, last[0]);
        // 64 is the bitrate read from the MP3 header of the served file.
        assertEquals(64, last[1]);
    }

    @Test
    public void savesAFileWithNoMp3FrameWholeAtTheDefaultBitrate() throws Exception {
        File served = new File("stubs/data/www/songs/noframe.mp3");
        // 70000 zero bytes contain no MP3 frame, so no bitrate can be read from them.
        Files.write(served.toPath(), new byte[70000]);
        try {
            assertEquals(70000, download("noframe.mp3"));
        } finally {
            // Deletes the file even when the download fails, so the served folder is left as it
            // was.
            served.delete();
        }
        assertArrayEquals(new byte[70000], Files.readAllBytes(new File(folder.getRoot(), "noframe.mp3").toPath()));
        assertEquals(128, reports.get(reports.size() - 1)[1]);
    }

    @Test
    public void missingSongReportsAnError() {
        download("none.mp3");
        assertEquals(1, reports.size());
        // A missing file gives one report: progress -1 with the default bitrate 128.
        assertArrayEquals(new int[] {-1, 128}, reports.get(0));
    }
}
