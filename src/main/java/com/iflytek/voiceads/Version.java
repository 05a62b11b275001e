/*
 * Returns a fixed version string, "3.2" and "IFLY" joined by an underscore.
 */
package com.iflytek.voiceads;

/**
 * 版本号
 * 
 */
public class Version 
{
	public static String getVersion() {
		return "3.2" + "_" + "IFLY";
	}
}
