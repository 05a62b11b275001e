/*
 * Response whose data holds the barrage messages as plain strings.
 */
package com.iflytek.smartcall.detail.model;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

import java.util.List;

/**
 * 弹幕信息
 */
public class BarrageResult extends BaseSmartCallResult {
	public List<String> data;
}
