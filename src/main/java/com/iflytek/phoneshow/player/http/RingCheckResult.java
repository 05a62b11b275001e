/*
 * Extends BaseResult with five public fields that are set directly: an id, a tip, an image string
 * and a score held in two forms.
 */
package com.iflytek.phoneshow.player.http;

public class RingCheckResult extends BaseResult {

	private static final long serialVersionUID = 8744242974123299609L;
	
	public String id;
	
	public String tip;
	
	/**
	 * mScore and score are independent fields, and nothing in this class keeps the int and the
	 * String in step.
	 */
	public int mScore;
	
	public String score;
	
	public String img;

}
