/*
 * One search suggestion made of keyword, singer and song, plus the display text mFmtedName built
 * once at construction; isSame compares suggestions by that text only.
 */
package com.iflytek.http.protocol.querysearchmatchword;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class SearchKey implements Serializable {
	private static final long serialVersionUID = 1L;
	public String song;
	public String singer;
	public String keyword;
	private String mKeyWord;
	public String mFmtedName;

	/**
	 * Plain keyword form: the display text is the keyword itself, and singer and song are empty
	 * strings.
	 */
	public SearchKey(String songname) {

		this.keyword = songname;
		mFmtedName = songname;
		singer = "";
		song = "";
	}

	/**
	 * mKeyWord is still null here, so when singer and song are both set, initShowName formats them
	 * in singer, song order.
	 */
	public SearchKey(String inputKeyword, String name, String song) {

		this.keyword = inputKeyword;
		this.singer = name;
		this.song = song;
		mFmtedName = initShowName(this);
	}

	/**
	 * Missing keys leave their field null; inputKeyword is stored first because initShowName uses
	 * it to choose the order of singer and song.
	 */
	public SearchKey(String inputKeyword, JSONObject ringItem) {
		mKeyWord = inputKeyword;

		if (ringItem.containsKey("keyword")) {
			this.keyword = ringItem.getString("keyword");
		}

		if (ringItem.containsKey("singer")) {
			this.singer = ringItem.getString("singer");
		}

		if (ringItem.containsKey("song")) {
			this.song = ringItem.getString("song");
		}
		mFmtedName = initShowName(this);
	}

	/**
	 * Takes the first case that applies: a non-empty keyword; the singer alone when song is empty;
	 * the song alone when singer is empty; otherwise the search_associate_tip format filled with
	 * two parts.
	 */
	private String initShowName(SearchKey searchKey) {
		String showName = "";
		if (StringUtils.isNotEmpty(searchKey.keyword)) {
			showName = searchKey.keyword;
		} else if (StringUtils.isNotEmpty(searchKey.singer)
				&& StringUtils.isEmpty(searchKey.song)) {
			showName = searchKey.singer;
		} else if (StringUtils.isNotEmpty(searchKey.song)
				&& StringUtils.isEmpty(searchKey.singer)) {
			showName = searchKey.song;
		} else {
			Context context = MyApplication.getInstance()
					.getApplicationContext();
			String formatName = context
					.getString(R.string.search_associate_tip);
			if (StringUtils.isNotEmpty(mKeyWord) && searchKey.singer != null
					&& searchKey.song != null) {
				// Reaches here only when both singer and song are present, so neither is null.
				if (searchKey.singer.contains(mKeyWord)
						&& (!searchKey.song.contains(mKeyWord))) {
					// With typed text "ab", singer "abc" and song "xyz", only the singer holds the
					// text, so it goes first.
					showName = String.format(formatName, searchKey.singer,
							searchKey.song);
				} else if (searchKey.song.contains(mKeyWord)
						&& (!searchKey.singer.contains(mKeyWord))) {
					showName = String.format(formatName, searchKey.song,
							searchKey.singer);
				} else {
					showName = String.format(formatName, searchKey.singer,
							searchKey.song);
				}
			}
			else {
				showName = String.format(formatName, searchKey.singer,
						searchKey.song);
			}
		}

		return showName;
	}

	/**
	 * Equal when both display texts are null or equal; keyword, singer and song are not compared.
	 */
	public boolean isSame(SearchKey searchKey) {
		return searchKey != null
				&& (searchKey.mFmtedName == mFmtedName || (searchKey.mFmtedName != null && searchKey.mFmtedName
						.equals(mFmtedName)));
	}
}
