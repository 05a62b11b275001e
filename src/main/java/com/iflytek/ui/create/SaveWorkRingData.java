/*
 * Holds the id, URL and work name of a saved ring, and is Serializable so the three public fields
 * can be written out and restored together.
 */
package com.iflytek.ui.create;

import java.io.Serializable;

public class SaveWorkRingData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String mSavedRingId;
	public String mSavedRingUrl;
	public String mSaveRingWorkName;

	public SaveWorkRingData(String mSavedRingId, String mSavedRingUrl, String mWorkName) {
		this.mSavedRingId = mSavedRingId;
		this.mSavedRingUrl = mSavedRingUrl;
		this.mSaveRingWorkName = mWorkName;
	}

}
