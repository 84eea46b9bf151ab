/*
 * Exposes a music player to other processes by mapping Binder transaction codes 1 to 18 onto the
 * abstract MusicControl methods. A subclass supplies the real behaviour. Callers get an interface
 * through asInterface, which hands back the local object when it is in the same process and
 * otherwise wraps the binder in a MusicControlProxy. onTransact checks the interface descriptor
 * for each numbered call, runs the method and writes the reply. A reply is writeNoException
 * followed by any result, with booleans sent as ints 1 or 0.
 */
package com.dalvotix.bd.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class MusicControlStub extends Binder implements MusicControl {

	public MusicControlStub() {
		// Registers this object under the descriptor so that queryLocalInterface in asInterface
		// can find it when the caller shares the process.
		attachInterface(this,
				"com.dalvotix.bd.services.IMusicControlService");
	}

	/**
	 * A null binder gives null. A binder whose local interface is a MusicControl is returned as
	 * is, so calls skip parceling. Any other binder is wrapped in a MusicControlProxy.
	 */
	public static MusicControl asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj
				.queryLocalInterface("com.dalvotix.bd.services.IMusicControlService");
		if ((iin != null) && (iin instanceof MusicControl))
			return (MusicControl) iin;
		return new MusicControlProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	/**
	 * Each case reads its arguments from data in order and writes writeNoException before its
	 * result. Changing a code, or the order of reads and writes, changes the format that the
	 * calling side has to match.
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean blnRet = false;
		switch (code) {
		// Answers the descriptor query without enforceInterface, since this code only asks which
		// interface the binder speaks.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.dalvotix.bd.services.IMusicControlService");
			blnRet = true;
			break;
		case 1: {
			// enforceInterface throws SecurityException when the descriptor at the head of data
			// differs, so a mismatched caller never reaches playCurrent.
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			playCurrent();
			reply.writeNoException();
			blnRet = true;
		}
			break;
		case 2: {
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			stop();
			reply.writeNoException();
			blnRet = true;
		}
			break;
		case 3:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			// The boolean arrives as an int and any nonzero value means true. A caller writing 1
			// gets skip(true), and 0 gets skip(false).
			skip(data.readInt() != 0);
			reply.writeNoException();
			blnRet = true;
			break;
		case 4:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			boolean blnPlay = isPlaying();
			reply.writeNoException();
			// Encoded as 1 for true and 0 for false, matching the int form case 3 reads.
			reply.writeInt(blnPlay ? 1 : 0);
			blnRet = true;
			break;
		case 5:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			List songs = getSongList(data.readInt());
			reply.writeNoException();
			// writeList writes each element through Parcel.writeValue, so every song object must
			// be a type Parcel can write, or writing throws a RuntimeException.
			reply.writeList(songs);
			blnRet = true;
			break;
		case 6:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			int position = getPosition();
			reply.writeNoException();
			reply.writeInt(position);
			blnRet = true;
			break;
		case 7:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			int playIndex = getPlayIndex();
			reply.writeNoException();
			reply.writeInt(playIndex);
			blnRet = true;
			break;
		case 8:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			int duration = getDuration();
			reply.writeNoException();
			reply.writeInt(duration);
			blnRet = true;
			break;
		case 9:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			String title = getTitle();
			reply.writeNoException();
			reply.writeString(title);
			blnRet = true;
			break;
		case 10:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			String author = getArtist();
			reply.writeNoException();
			reply.writeString(author);
			blnRet = true;
			break;
		case 11:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			// The string is passed to addFavorite exactly as read, including null if the caller
			// wrote null.
			String type = data.readString();
			boolean result = addFavorite(type);
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			blnRet = true;
			break;
		case 12:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			boolean removed = removeFavorite();
			reply.writeNoException();
			reply.writeInt(removed ? 1 : 0);
			blnRet = true;
			break;
		case 13:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			boolean loading = hasFavorites();
			reply.writeNoException();
			reply.writeInt(loading ? 1 : 0);
			blnRet = true;
			break;
		case 14:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			String photoUrl = getPhotoUrl();
			reply.writeNoException();
			reply.writeString(photoUrl);
			blnRet = true;
			break;
		case 15:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			resume();
			reply.writeNoException();
			blnRet = true;
			break;
		case 16:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			pause();
			reply.writeNoException();
			blnRet = true;
			break;
		case 17:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			playCached();
			reply.writeNoException();
			blnRet = true;
			break;
		case 18:
			data.enforceInterface("com.dalvotix.bd.services.IMusicControlService");
			String sourceName = getSourceName();
			reply.writeNoException();
			reply.writeString(sourceName);
			blnRet = true;
			break;
		default:
			// Unknown codes go to Binder.onTransact, which handles the system codes and returns
			// false for the rest.
			blnRet = super.onTransact(code, data, reply, flags);
		}
		return blnRet;
	}
}
