/*
 * Plain holder for a path and a name in public fields.
 */
package com.iflytek.phoneshow.activity.album;

public class RingInfo
{
	public String mPath;
	public String mName;
}
