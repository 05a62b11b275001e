/*
 * Static bindings to the native eq library, loaded when the class initialises; the handle from
 * EqCreateInst is passed to the process, parameter and destroy calls.
 */
package com.iflytek.eq;

public class Equalizer {

	public native static void init();

	public native static long EqCreateInst(int kHz, int kBPS);

	public native static int EqProcess(long EqInst, byte[] pcm, int len);

	public native static int EqSetParam(long EqInst, int param);

	public native static int EqSetCustomParam(long EqInst, int low3, int low2, int low1, int low0, int middle0,
			int middle1, int middle2, int high0, int high1, int high2, int high3);

	public native static int EqDestInst(long EqInst);

	static {
		System.loadLibrary("eq");
	}

}
