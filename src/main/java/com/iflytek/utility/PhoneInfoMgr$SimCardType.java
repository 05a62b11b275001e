package com.iflytek.utility;

/**
 * SIM card kinds.
 */
public enum PhoneInfoMgr$SimCardType {
	UNKNOWN,
	SIM,
	UIM,
	USIM
}
