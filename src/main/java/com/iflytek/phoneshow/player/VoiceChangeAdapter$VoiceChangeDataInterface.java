package com.iflytek.phoneshow.player;

import android.graphics.Bitmap;

public interface VoiceChangeAdapter$VoiceChangeDataInterface {
	/**
	 * Values returned by getPicType to say whether the picture comes from a resource or over HTTP.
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
