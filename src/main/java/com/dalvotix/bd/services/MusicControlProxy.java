/*
 * Implements MusicControl by packing each call into Parcels and sending it over the IBinder given
 * at construction. Each remote method keeps the same order: obtain request and reply parcels,
 * write the interface token, write any argument, transact, call readException, read the result,
 * and recycle both parcels in finally. Only getSongList and skip carry an int argument, and only
 * addFavorite carries a string. Booleans come back as ints, strings may come back null, and the
 * song list comes back as an ArrayList.
 */
package com.dalvotix.bd.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client side of the "com.dalvotix.bd.services.IMusicControlService" binder interface. Each call is a
 * synchronous transact whose code and argument order must match the service's onTransact exactly,
 * or the service reads the wrong call or garbage.
 */
final class MusicControlProxy implements MusicControl {
    /**
     * The remote service object; asBinder returns it unchanged, as IInterface requires.
     */
    private IBinder binder;

    MusicControlProxy(IBinder paramIBinder) {
        this.binder = paramIBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void stop() throws RemoteException {
        // Parcels come from a shared pool, so both are recycled in finally even when transact or
        // readException throws, and neither may be used after recycle.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            // Code 2 is stop. The transaction codes here run 1 to 18 and each must stay paired
            // with the same method on the service side.
            this.binder.transact(2, localParcel1, localParcel2, 0);
            // readException must come before any result is read, because it rethrows an exception
            // the service wrote into the reply; void calls still need it for that reason.
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final boolean isPlaying() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            // Flag 0 makes transact a blocking two-way call, so this thread waits for the
            // service's reply.
            this.binder.transact(4, localParcel1, localParcel2, 0);
            localParcel2.readException();
            boolean bool = true;
            // Booleans arrive as ints, and any nonzero value reads as true, so 1 gives true and 0
            // gives false.
            int i = localParcel2.readInt();
            if (i != 0) {
            } else {
                bool = false;
            }
            return bool;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final int getPosition() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(6, localParcel1, localParcel2, 0);
            localParcel2.readException();
            int i = localParcel2.readInt();
            return i;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final int getPlayIndex() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(7, localParcel1, localParcel2, 0);
            localParcel2.readException();
            int i = localParcel2.readInt();
            return i;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final int getDuration() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(8, localParcel1, localParcel2, 0);
            localParcel2.readException();
            int i = localParcel2.readInt();
            return i;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final String getTitle() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(9, localParcel1, localParcel2, 0);
            localParcel2.readException();
            // readString returns null when the service wrote a null string.
            String str = localParcel2.readString();
            return str;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final String getArtist() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(10, localParcel1, localParcel2, 0);
            localParcel2.readException();
            String str = localParcel2.readString();
            return str;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final boolean addFavorite(String type)
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            // The type is the only argument and follows the token. It may be null, and writeString
            // encodes null distinctly from an empty string.
            localParcel1.writeString(type);
            // The reply is one int, decoded the same way as in isPlaying.
            this.binder.transact(11, localParcel1, localParcel2, 0);
            localParcel2.readException();
            boolean bool = true;
            int i = localParcel2.readInt();
            if (i != 0) {
            } else {
                bool = false;
            }
            return bool;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final boolean removeFavorite() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(12, localParcel1, localParcel2, 0);
            localParcel2.readException();
            boolean bool = true;
            int i = localParcel2.readInt();
            if (i != 0) {
            } else {
                bool = false;
            }
            return bool;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final boolean hasFavorites() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            // Only the token is written; no argument precedes transact.
            this.binder.transact(13, localParcel1, localParcel2, 0);
            localParcel2.readException();
            boolean bool = true;
            int i = localParcel2.readInt();
            if (i != 0) {
            } else {
                bool = false;
            }
            return bool;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final String getPhotoUrl() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(14, localParcel1, localParcel2, 0);
            localParcel2.readException();
            String str = localParcel2.readString();
            return str;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void resume() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            // resume, pause and playCached send only the token, and their replies carry nothing
            // beyond the exception header.
            this.binder.transact(15, localParcel1, localParcel2, 0);
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void pause()
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(16, localParcel1, localParcel2, 0);
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void playCached()
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(17, localParcel1, localParcel2, 0);
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final String getSourceName()
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            this.binder.transact(18, localParcel1, localParcel2, 0);
            localParcel2.readException();
            String str = localParcel2.readString();
            return str;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void playCurrent() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            // Code 1 is playCurrent. It is defined near the end of the file but is the lowest
            // transaction code.
            this.binder.transact(1, localParcel1, localParcel2, 0);
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final List getSongList(int paramInt) throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            // The channel id is the only argument and must follow the token, the order in which
            // the receiving side reads it.
            localParcel1.writeInt(paramInt);
            this.binder.transact(5, localParcel1, localParcel2, 0);
            localParcel2.readException();
            // Elements are rebuilt with this class's own loader, so any custom element class must
            // be loadable from it; a null list written by the service comes back as null.
            ArrayList localArrayList = localParcel2.readArrayList(getClass().getClassLoader());
            return localArrayList;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void skip(boolean forward)
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.dalvotix.bd.services.IMusicControlService");
            // true is sent as 1 and false as 0.
            localParcel1.writeInt(forward ? 1 : 0);
            this.binder.transact(3, localParcel1, localParcel2, 0);
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }
}
