package com.iflytek.deviceinfo;

/**
 * Update level, from none, through suggested, to mandatory.
 */
public enum BusinessLogicalProtocol$UpdateType {
	noNeed /* 无需更新 */, recommend /* 建议更新 */, force
	/* 强制更新 */
}
