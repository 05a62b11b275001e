package com.iflytek.ui;

import java.io.Serializable;

/** Post信息 */
public final class PostSeekRingActivity$PostInfo implements Serializable {
	/**
	 * The class is Serializable so it can travel as an Intent extra back to the caller.
	 */
	private static final long serialVersionUID = 1L;

	public int mSelect;
	public String mDesc;
	public String mReward;

	public final void setInfo(int select, String desc, String reward) {
		mSelect = select;
		mDesc = desc;
		mReward = reward;
	}
}
