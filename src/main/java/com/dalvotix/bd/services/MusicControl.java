/*
 * Declares the operations a client can call on the music service through a binder: playback
 * control, playlist and position queries, details of the current song, and favorites. Each method
 * can throw RemoteException, and MusicControlProxy maps each one to a fixed transaction code.
 */
package com.dalvotix.bd.services;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface MusicControl
        extends IInterface {
    public abstract int getDuration()
            throws RemoteException;

    public abstract int getPlayIndex()
            throws RemoteException;

    public abstract String getSourceName()
            throws RemoteException;

    public abstract int getPosition()
            throws RemoteException;

    /**
     * The proxy sends channelId as an int and reads the reply as an untyped ArrayList.
     */
    public abstract List getSongList(int channelId)
            throws RemoteException;

    public abstract String getTitle()
            throws RemoteException;

    public abstract String getArtist()
            throws RemoteException;

    public abstract String getPhotoUrl()
            throws RemoteException;

    public abstract boolean hasFavorites()
            throws RemoteException;

    public abstract boolean removeFavorite()
            throws RemoteException;

    public abstract boolean isPlaying()
            throws RemoteException;

    public abstract void resume()
            throws RemoteException;

    public abstract void stop()
            throws RemoteException;

    public abstract void playCurrent()
            throws RemoteException;

    public abstract boolean addFavorite(String type)
            throws RemoteException;

    public abstract void pause()
            throws RemoteException;

    /**
     * The proxy sends forward as an int, 1 for true and 0 for false.
     */
    public abstract void skip(boolean forward)
            throws RemoteException;

    public abstract void playCached()
            throws RemoteException;
}
