/*
 * Checked exception carrying an optional message and a fixed serial version.
 */
package com.iflytek.filecut.mp3;

public class MP3Exception extends Exception {

	private static final long serialVersionUID = -6734334312288901229L;

	public MP3Exception() {
		super();
	}

	public MP3Exception(String msg) {
		super(msg);
	}
}
