/*
 * Response whose data field carries the config, with success checking inherited unchanged.
 */
package com.iflytek.smartcall.detail.model;

import com.iflytek.phoneshow.model.BaseSmartCallResult;
import com.iflytek.phoneshow.module.res.SmartCallSysCfg;

/**
 * 获取{@link SmartCallSysCfg}的回应
 */
public class SmartCallSysCfgResult extends BaseSmartCallResult {
	public SmartCallSysCfg data;
}
