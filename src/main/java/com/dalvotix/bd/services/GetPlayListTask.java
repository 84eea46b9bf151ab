/*
 * Loads a channel's song list on a background thread and publishes it to MusicService.
 * doInBackground picks the source from the channel number: local music for -2, FavoriteDbHelper
 * rows for -1 and -3, and otherwise an XML playlist fetched over HTTP and parsed by a SAX
 * PlaylistParser. It then replaces the static MusicService.playlist and resets the play index.
 * onPostExecute turns the outcome into an operation-code broadcast on the PlayRemoteMusic action,
 * using the channel that doInBackground saved.
 */
package com.dalvotix.bd.services;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvotix.player.FavoriteDbHelper;
import com.dalvotix.player.LocalMusicLoader;
import com.dalvotix.player.PlaylistParser;
import com.dalvotix.player.SongInfo;
import com.common.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

final class GetPlayListTask
        extends AsyncTask<Integer, String, List<SongInfo>> {
    /**
     * Used both to open the favorites database and as the sender of every broadcast.
     */
    private Context context;
    private final String tag = "GetPlayListTask";
    private MusicService service;
    /**
     * Set by doInBackground and read by onPostExecute, so the constructor's 1 only stands until
     * the task runs.
     */
    private int channel;

    public GetPlayListTask(MusicService paramMusicService, Context paramContext) {
        this.service = paramMusicService;
        this.channel = 1;
        this.context = paramContext;
    }

    /**
     * Builds SongInfo objects for one favorites type; it returns null when the cursor is null, and
     * an empty list when the cursor has no rows.
     */
    private List<SongInfo> queryFavorites(String type) {
        List songs = new ArrayList();
        FavoriteDbHelper db = new FavoriteDbHelper(
                this.context.getApplicationContext());
        Cursor cursor = db.queryFavorites(type);
        if (cursor != null) {
            // Columns are read by position, 0 to 7, as id, name, address, user id, user name, user
            // photo, type and url, so they must match the column order of the queryFavorites
            // result.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SongInfo song = new SongInfo();
                song.setId(Integer.toString(cursor.getInt(0)));
                song.setName(cursor.getString(1));
                song.setAddress(cursor.getString(2));
                song.setUserId(cursor.getString(3));
                song.setUserName(cursor.getString(4));
                song.setUserPhoto(cursor.getString(5));
                song.setType(cursor.getString(6));
                song.setUrl(cursor.getString(7));
                songs.add(song);
                cursor.moveToNext();
            }
        } else {
            songs = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        // The helper is closed on both paths, after the cursor.
        db.close();
        if (songs != null) {
            Log.d("GetPlayListTask", "like count:" + songs.size());
        }
        return songs;
    }

    @Override
    protected final List<SongInfo> doInBackground(Integer... paramVarArgs) {
        // Channel -2 means local music, -1 and -3 mean favorites stored under those types, and
        // any other value is fetched from the remote playlist endpoint.
        int i = paramVarArgs[0].intValue();
        this.channel = i;
        List localArrayList = new ArrayList();
        if (i == -2) {
            localArrayList = new LocalMusicLoader(this.service).queryLocalMusic();
        } else if (i == -1) {
            localArrayList = queryFavorites("-1");
        } else if (i == -3) {
            localArrayList = queryFavorites("-3");
        } else {
            SAXParserFactory localSAXParserFactory = SAXParserFactory.newInstance();
            try {
                XMLReader localXMLReader = localSAXParserFactory.newSAXParser().getXMLReader();
                PlaylistParser localPlaylistParser = new PlaylistParser();
                localXMLReader.setContentHandler(localPlaylistParser);
                try {
                    // the playlist comes over plain http, so external entities are refused
                    localXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    localXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                }
                try {
                    // The channel number goes into the query string unchanged; for example,
                    // channel 5 requests handlerfm.ashx?channel=5.
                    String str = AppUtil.fetchText("http://m.5sing.com/handlerfm.ashx?channel=" + i);
                    // A null body counts as a network failure: op code 3 is broadcast at once and
                    // the result becomes null.
                    if (str != null) {
                        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(
                                str.getBytes());
                        InputSource localInputSource = new InputSource(localByteArrayInputStream);
                        localInputSource.setEncoding("UTF-8");
                        localXMLReader.parse(localInputSource);
                        // The songs are read only after parse returns, so the list holds the whole
                        // document.
                        localArrayList = localPlaylistParser.getSongs();
                        localByteArrayInputStream.close();
                    } else {
                        Log.e("GetPlayListTask", "neterror");
                        AppUtil.sendOpBroadcast(this.context, "com.dalvotix.bd.PlayRemoteMusic", 3);//网络有问题
                        localArrayList = null;
                    }
                } catch (Exception e) {
                    localArrayList = null;
                    AppUtil.sendOpBroadcast(this.context, "com.dalvotix.bd.PlayRemoteMusic", 3);
                    Log.e("GetPlayListTask::::", e.getMessage());
                }
            } catch (ParserConfigurationException localParserConfigurationException) {
                Log.e("GetPlayListTask", localParserConfigurationException.toString());
            } catch (SAXException localSAXException) {
                Log.e("GetPlayListTask", localSAXException.toString());
            } catch (Exception e) {
                Log.e("GetPlayListTask::::", e.getMessage());
            }
        }
        // The shared static playlist is overwritten with this result even when it is null, and
        // play starts again from its first song. This happens on the background thread before
        // onPostExecute runs.
        MusicService.playlist = localArrayList;
        // The reset follows the assignment so that the index refers to the new list.
        MusicService.resetPlayIndex(this.service);

        return localArrayList;
    }

    @Override
    protected final void onPostExecute(List<SongInfo> paramList) {
        // Channel -1 sends 10 when the list is empty or null and 9 otherwise; other channels send
        // 9 when songs exist, 12 for an empty -3 and 11 for any other empty channel.
        if (this.channel == -1) {
            if ((paramList == null) || (paramList.size() == 0)) {
                AppUtil.sendOpBroadcast(this.context, "com.dalvotix.bd.PlayRemoteMusic", 10);
            } else {

                AppUtil.sendOpBroadcast(this.context, "com.dalvotix.bd.PlayRemoteMusic", 9);
            }
        } else if ((paramList == null) || (paramList.size() == 0)) {
            if (this.channel == -3) {
                AppUtil.sendOpBroadcast(this.context, "com.dalvotix.bd.PlayRemoteMusic", 12);
            } else {
                AppUtil.sendOpBroadcast(this.context, "com.dalvotix.bd.PlayRemoteMusic", 11);
            }
        } else {
            AppUtil.sendOpBroadcast(this.context, "com.dalvotix.bd.PlayRemoteMusic", 9);
        }
    }
}
