/*
 * A mutable row holder whose picture list starts empty rather than null; setPhotos keeps the given
 * list object itself, so later changes to the caller's list show in the row.
 */
package com.iflytek.phoneshow.activity.album;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the album list: up to four pictures of one day.
 */
public class Photos {
	private List<Photo> photos = new ArrayList<Photo>();
	/**
	 * Stays null until setTimestamp is called.
	 */
	private String timestamp;

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
