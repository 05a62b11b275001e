package com.iflytek.utility;

/**
 * Carrier kinds, with Unknown as the fallback.
 */
public enum PhoneInfoMgr$SimType {
	China_Mobile,
	China_Unicom,
	China_Telecom,
	Unknown
}
