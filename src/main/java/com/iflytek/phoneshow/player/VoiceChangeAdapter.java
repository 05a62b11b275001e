/*
 * Groups an interface for voice-change list items, which exposes a title, a bitmap, a picture
 * name, a picture type and an id, with a serializable pair of ints.
 */
package com.iflytek.phoneshow.player;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Holds no members of its own, only its nested types.
 */
public class VoiceChangeAdapter {

	public interface VoiceChangeDataInterface {
		/**
		 * The two values defined for picture types.
		 */
		public static final int PIC_TYPE_RESOURCE = 0;
		public static final int PIC_TYPE_HTTP = 1;

		String getTitle();

		void setBitmap(Bitmap bitmap);

		Bitmap getBitmap();

		String getPicName();

		int getPicType();

		int getId();
	}

	/**
	 * 缓存TTS发音人名字和头像索引的实体类
	 *
	 */

	@SuppressWarnings("serial")
	public static class VoicerNameIndex implements Serializable{
		private static final long serialVersionUID = 1L;

		/**
		 * The title parameter is stored in id; there is no title field.
		 */
		public VoicerNameIndex(int title, int index){
			id = title;
			this.index = index;
		}

		public int id;
		public int index;
	}
}
