package com.dalvotix.bd.services;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for controlling playback in a service. Every method may throw RemoteException
 * when the remote process dies or the transaction fails.
 */
public interface MusicControl
        extends IInterface {
    public abstract int getBufferPercent()
            throws RemoteException;

    public abstract int getDuration()
            throws RemoteException;

    public abstract String getLyric()
            throws RemoteException;

    public abstract int getPosition()
            throws RemoteException;

    /**
     * This returns a raw List, so element types are not checked at compile time.
     */
    public abstract List getSongList(int paramInt)
            throws RemoteException;

    public abstract String getTitle()
            throws RemoteException;

    public abstract String getArtist()
            throws RemoteException;

    public abstract String getUrl()
            throws RemoteException;

    public abstract boolean isLoading()
            throws RemoteException;

    public abstract boolean isPaused()
            throws RemoteException;

    public abstract boolean isPlaying()
            throws RemoteException;

    public abstract void next()
            throws RemoteException;

    public abstract void pause()
            throws RemoteException;

    public abstract void play()
            throws RemoteException;

    /**
     * The returned boolean is the service's answer, sent back as a nonzero or zero int.
     */
    public abstract boolean playUrl(String paramString)
            throws RemoteException;

    public abstract void previous()
            throws RemoteException;

    public abstract void setRepeat(boolean paramBoolean)
            throws RemoteException;

    public abstract void stop()
            throws RemoteException;
}
