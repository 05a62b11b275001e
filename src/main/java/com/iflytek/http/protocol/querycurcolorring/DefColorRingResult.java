/*
 * Carries a BaseResult plus a single RingResItem in mDefColorRingItem, and is Serializable.
 */
package com.iflytek.http.protocol.querycurcolorring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.io.Serializable;

public class DefColorRingResult extends BaseResult implements Serializable {
	public RingResItem mDefColorRingItem;
}
