/*
 * A plain holder filled through setters. Only the name, duration, artist, the two long ids and the
 * file path have getters, so the int id, file name, album, year, type and size are stored but
 * can't be read back through this class.
 */
package com.privavio.touchbluetoothmusicbox.music;

/**
 * One song of the phone's media store, as MusicActivity reads it.
 */
public class MusicData {

	private int musicId;
	private String fileName;
	private String musicName;
	/**
	 * Duration kept with the song; PlayerService takes the playing length from
	 * MediaPlayer.getDuration instead.
	 */
	private int musicDuration;
	private String musicArtist;
	private String musicAlbum;
	private String musicYear;
	private long songid;
	private long abid;
	private String fileType;
	private String fileSize;
	/**
	 * PlayerService hands this path to MediaPlayer.setDataSource; when that throws IOException the
	 * track is logged and not played.
	 */
	private String filePath;

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public int getMusicDuration() {
		return musicDuration;
	}

	public void setMusicDuration(int musicDuration) {
		this.musicDuration = musicDuration;
	}

	public String getMusicArtist() {
		return musicArtist;
	}

	public void setMusicArtist(String musicArtist) {
		this.musicArtist = musicArtist;
	}

	public void setMusicAlbum(String musicAlbum) {
		this.musicAlbum = musicAlbum;
	}

	public void setMusicYear(String musicYear) {
		this.musicYear = musicYear;
	}

	public long getsongid() {
		return songid;
	}

	public void setsongid(long songid) {
		this.songid = songid;
	}

	public long getabid() {
		return abid;
	}

	public void setabid(long abid) {
		this.abid = abid;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
