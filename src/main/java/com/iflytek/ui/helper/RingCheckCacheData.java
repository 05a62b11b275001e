/*
 * Serializable holder for four strings (score, tip, img and thmId) and an mHasSetPhone flag that
 * every construction sets to false.
 */
package com.iflytek.ui.helper;

import java.io.Serializable;

public class RingCheckCacheData extends Object implements Serializable{

	public String score;
	public String tip;
	public String img;
	public String thmId;
	public boolean mHasSetPhone=false;
	public RingCheckCacheData(String score,String tip,String img,String thmId)
	{
		this.score = score;
		this.tip = tip;
		this.img = img;
		this.thmId = thmId;
		mHasSetPhone = false;
	}
	private static final long serialVersionUID = 5040407511483966944L;
}
