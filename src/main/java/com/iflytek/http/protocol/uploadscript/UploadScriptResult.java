/*
 * Holds the audio, original-image and thumbnail URLs returned after a script upload as public
 * fields, plus a path kept through its setter and getter. All four start as null.
 */
package com.iflytek.http.protocol.uploadscript;

import com.iflytek.http.protocol.BaseResult;

public class UploadScriptResult extends BaseResult
{

	private static final long serialVersionUID = 714224076407849629L;
	public String mAudioUrl = null;
	public String mOriImgUrl = null;
	public String mThumbImgUrl = null;
	private String mPath = null;
	
	public void setPath(String path)
	{
		mPath = path;
	}
	
	public String getPath()
	{
		return mPath;
	}
}
