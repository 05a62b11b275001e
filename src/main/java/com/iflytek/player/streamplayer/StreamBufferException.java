/*
 * Unchecked exception type that takes either no message or a detail message passed to
 * RuntimeException.
 */
package com.iflytek.player.streamplayer;

public class StreamBufferException extends RuntimeException {

	private static final long serialVersionUID = -1093351844821814332L;

	public StreamBufferException() {
		super();
	}

	public StreamBufferException(String detailMessage) {
		super(detailMessage);
	}
}
