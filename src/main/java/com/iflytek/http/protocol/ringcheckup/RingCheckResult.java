/*
 * Adds image, score, id and tip strings to the base result, plus an int mScore kept alongside the
 * string score.
 */
package com.iflytek.http.protocol.ringcheckup;

import com.iflytek.http.protocol.BaseResult;

public class RingCheckResult extends BaseResult {

	private static final long serialVersionUID = 8744242974123299609L;

	public String img;
	public String score;
	public String id;
	public String tip;
	public int mScore;
}
