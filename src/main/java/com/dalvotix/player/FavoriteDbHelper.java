/*
 * Stores favourite broadcasts in the singradio_like table of database singradio_db, one row per
 * SongInfo and type. Uniqueness of id plus type comes only from the isFavorite check before each
 * insert, not from the schema. Every method reassigns the shared mSQLiteDatabase field. Some
 * methods close it afterwards, while queryFavorites returns an open cursor that the caller must
 * close.
 */
package com.dalvotix.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助类.
 * <p>创建数据库，创建收藏表。</p>
 */
public final class FavoriteDbHelper extends SQLiteOpenHelper{
	private SQLiteDatabase mSQLiteDatabase;

	/**
	 * @param context 应用程序内容接口
	 */
	public FavoriteDbHelper(Context context) {
		super(context, "singradio_db", null, 1);
	}
	/**
	 * {@inheritDoc}.
	 * <p>创建收藏表 singradio_like.</p>
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("Create table singradio_like(id integer,name text,addres text,userID text,userName text,userPhoto text,type text,owner text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and every saved favourite before recreating it.
		db.execSQL(" DROP TABLE IF EXISTS singradio_like");
		onCreate(db);
	}
	@Override
	public void close() {
		if (mSQLiteDatabase != null)
			mSQLiteDatabase.close();
		super.close();
	}
	/** 查询收藏的播音是否存在 */
	private boolean isFavorite(String id, String type) {
		boolean exists = false;

		if (id == null || type == null) {
			return exists;
		}

		mSQLiteDatabase = this.getReadableDatabase();
		Cursor cursor = mSQLiteDatabase.query("singradio_like", null, "id=? and type=?", new String[] { id, type }, null, null, " id desc");
		
		if (cursor != null && cursor.getCount() > 0) {
			exists = true;
		}
		cursor.close();
		mSQLiteDatabase.close ();
		return exists;

	}
	/** 收藏播音 */
	public long addFavorite(SongInfo song) {
		if (isFavorite(song.getId(), song.getType())) {
			return -1;
		}
		mSQLiteDatabase = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", song.getId());
		values.put("name", song.getName());
		values.put("addres", song.getAddress());
		values.put("userID", song.getUserId());
		values.put("userName", song.getUserName());
		values.put("userPhoto", song.getUserPhoto());
		values.put("type", song.getType());
		values.put("owner","");	
		long affected = mSQLiteDatabase.insert("singradio_like", null, values);
		mSQLiteDatabase.close ();
		return affected;
	}
	/**
	 * Like addFavorite, but the type comes from the argument and owner holds the song's URL.
	 */
	public long addFavoriteOfType(SongInfo song, String type) {
		if (isFavorite(song.getId(), type)) {
			return -1;
		}
		mSQLiteDatabase = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", song.getId());
		values.put("name", song.getName());
		values.put("addres", song.getAddress());
		values.put("userID", song.getUserId());
		values.put("userName", song.getUserName());
		values.put("userPhoto", song.getUserPhoto());
		values.put("type", type);
		values.put("owner", song.getUrl());
		long affected = mSQLiteDatabase.insert("singradio_like", null, values);
		mSQLiteDatabase.close ();
		return affected;
	}
	/**
	 * The cursor and database stay open; the caller owns the cursor and must close it.
	 */
	public Cursor queryFavorites(String type) {
		mSQLiteDatabase = this.getReadableDatabase();
		Cursor cursor = mSQLiteDatabase.query("singradio_like", null, "type=?", new String[] { type }, null, null,
				" id desc");
		if (cursor == null) {
			return null;
		}
		return cursor;
	}
	/** 取消收藏播音 */
	public boolean removeFavorite(int id, String type) {
		mSQLiteDatabase = getWritableDatabase();
		String[] args = { Integer.toString(id), type };
		if (mSQLiteDatabase.delete("singradio_like", "id=? and type=?", args) > 0) {
			return true;
		} else {
			return false;
		}
	}
	/** 查询收藏的播音数 */
	public int countFavorites(String type) {
		mSQLiteDatabase = this.getReadableDatabase();
		Cursor cursor = mSQLiteDatabase.query("singradio_like", null, "type=?", new String[] { type }, null, null,
				" id desc");
		int count = 0;
		if (cursor == null) {
			count = 0;
		} else {
			count = cursor.getCount();
		}
		cursor.close();
		return count;
	}

	/**
	 * Joins column 0 (id) of each row, highest id first, each followed by a comma, e.g. ids 7 and
	 * 3 give "7,3,"; no rows give an empty string.
	 */
	public String getFavoriteIds(String type) {
		String ids = "";
		mSQLiteDatabase = this.getReadableDatabase();
		Cursor cursor = mSQLiteDatabase.query("singradio_like", null, "type=?", new String[] { type }, null, null,
				" id desc");
		if (cursor != null && cursor.moveToFirst()) {
			// Ends once moveToNext steps past the last row, where the position equals the count.
			while (cursor.getPosition() != cursor.getCount()) {
				ids += cursor.getString(0) + ",";
				cursor.moveToNext();
			}
		}
		cursor.close();
		mSQLiteDatabase.close ();
		return ids;
	}
	/**
	 * Deletes every row of the type and returns true when at least one was removed.
	 */
	public boolean removeFavoritesOfType(String type) {
		mSQLiteDatabase = getWritableDatabase();
		String[] args = { type };
		if (mSQLiteDatabase.delete("singradio_like", "type=?", args) > 0) {
			return true;
		} else {
			return false;
		}
	}
}
