/*
 * Holds a song's tag fields, plus file size, URL and duration, as public fields that can be
 * serialized. toString labels the tag fields with ID3v2 frame IDs.
 */
package com.iflytek.utility;

import java.io.Serializable;

//歌曲信息
public class MusicInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mTitle;
	public String mAuthor;
	public String mAlbum;
	public String mGenre;
	public String mCopyRight;
	public int mTrack;
	public boolean mHasPic = false;
	public String mComment;
	public String mFileSize;
	public String mSongUrl;
	public long mDuration;

	@Override
	public String toString() {
		// mHasPic, mFileSize, mSongUrl and mDuration are left out, and null fields print as
		// "null".
		StringBuilder sb = new StringBuilder();
		sb.append("TIT2: ").append(mTitle);
		sb.append(", ").append("TPE1: ").append(mAuthor);
		sb.append(", ").append("TALB: ").append(mAlbum);
		sb.append(", ").append("TCON: ").append(mGenre);
		sb.append(", ").append("TCOP: ").append(mCopyRight);
		sb.append(", ").append("TRCK: ").append(mTrack);
		sb.append(", ").append("COMM: ").append(mComment);

		return sb.toString();
	}
}
