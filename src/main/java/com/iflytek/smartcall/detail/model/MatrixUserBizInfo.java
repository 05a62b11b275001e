/*
 * Holds a user id together with three integer count fields.
 */
package com.iflytek.smartcall.detail.model;

import java.io.Serializable;

public class MatrixUserBizInfo implements Serializable {
	public int scbuycnt;
	public int scdiycnt;
	public int mvbuycnt;
	public String userid;
}
