/*
 * A serializable bean describing one picture in the album lists, with plain getters and setters.
 * Only getDisplayPath adds logic, choosing between the thumbnail and the original file. The
 * selected flag marks a picked picture, and destinationPath can hold a prepared copy.
 */
package com.iflytek.phoneshow.activity.album;

import java.io.Serializable;

/**
 * One picture of the album: its media id, file, thumbnail, time and whether it is picked.
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Media store id of the picture, as read from its _id column.
	 */
	private int id;
	private String title;
	private String originalPath;
	private String thumbPath;
	private String destinationPath;
	/**
	 * Time stamp of the picture, kept as the long it was given.
	 */
	private long timestamp;
	private long size;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	/** The thumbnail when there is one, else the picture itself. */
	public String getDisplayPath() {
		// Returns null only when neither path was set.
		return thumbPath != null ? thumbPath : originalPath;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
