/*
 * Holds two string keys and a small serializable record of a saved ring's id, URL and name.
 */
package com.iflytek.ui.create;

import java.io.Serializable;

@Deprecated
public class SaveCreateFragment
{

	public static final String KEY_SAVE_ACT = "key_save_act";

	public static final String KEY_SAVE_THEME = "key_save_theme";

	public static class SaveWorkRingData implements Serializable
	{
		/**
		 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
		 * the same.
		 */
		private static final long serialVersionUID = 1;

		public String mSaveRingWorkName;

		public String mSavedRingId;

		public String mSavedRingUrl;

		/**
		 * The parameter order is id, URL, name, which differs from the order the fields are
		 * declared in.
		 */
		public SaveWorkRingData(String mRingId, String mSaveUrl, String mRingName)
		{
			this.mSavedRingId = mRingId;
			this.mSavedRingUrl = mSaveUrl;
			this.mSaveRingWorkName = mRingName;
		}
	}
}
