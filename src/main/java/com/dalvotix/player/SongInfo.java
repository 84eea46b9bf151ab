/*
 * Serializable holder for one track. PlaylistParser fills it from playlist attributes and
 * LocalMusicLoader from the media store. FavoriteDbHelper reads it when saving favourites.
 */
package com.dalvotix.player;

/**
 * 歌曲信息.
 */
public final class SongInfo implements java.io.Serializable {
	private String id; // 歌曲ID
	private String name; // 歌曲名称
	/**
	 * For local files this and url both hold the file path.
	 */
	private String address; // 歌曲地址
	private String type; // 歌曲类型
	private String userId; // 用户ID
	/**
	 * For local files this holds the artist.
	 */
	private String userName; // 用户名
	private String userPhoto; // 用户头像
	/**
	 * For local files, megabyte text of up to four characters or 未知; for playlist songs, the raw
	 * size attribute.
	 */
	private String size; // 歌曲大小
	/**
	 * FavoriteDbHelper stores this in the owner column when the type is passed separately.
	 */
	private String url; // url地址
	private String playlistName; // 播单名称
	private String album; // 专辑
	/**
	 * Copied from the media store duration column; stays 0 for playlist songs.
	 */
	private int duration; // 时长
	private String fileName;// 文件名称

	public String getFileName() {
		return fileName;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getUrl() {
		return url;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getType() {
		return type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setPlaylistName(String playlistName) {

		this.playlistName = playlistName;
	}

	public String getUserId() {
		return userId;
	}

	public void setId(String id) {

		this.id = id;
	}

	public String getUserName() {

		return userName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

}
