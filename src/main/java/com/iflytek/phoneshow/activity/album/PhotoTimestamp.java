/*
 * Holds the unchanging date text of one day's heading in the album list.
 */
package com.iflytek.phoneshow.activity.album;

/**
 * The date heading above the album rows of that day.
 */
public class PhotoTimestamp {
	private final String timestamp;

	public PhotoTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
