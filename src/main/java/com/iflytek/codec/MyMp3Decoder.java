/*
 * Decodes an input file into an output file on its own thread through static Mp3Decoder calls.
 * start records the paths and starts the thread only when no decode is running; run reads
 * 4096-byte chunks, decodes each into an 81920-byte buffer and appends the result to the output.
 * The cancel flag and the interrupt flag are checked before each chunk, and mFinished is set true
 * as run returns.
 */
package com.iflytek.codec;

import com.iflytek.utility.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyMp3Decoder extends Thread {
	
	public static final int BUF_SIZE = 4096;
	public static final int OUT_BUF_SIZE = BUF_SIZE * 20;

	private boolean mCancel = false;
	private boolean mFinished = true;
	
	private String mInputFile = null;
	private String mOutputFile = null;

	public void start(String inputFile, String outputFile) {
		mInputFile = inputFile;
		mOutputFile = outputFile;
		if ( isFinished() ) {
			mCancel = false;
			mFinished = false;
			start();
		}
	}

	
	public boolean isFinished() {
		synchronized ( this ) {
			return mFinished;
		}
	}
	
	/**
	 * Sets the cancel flag, then, if a decode is running, interrupts the thread and blocks in join
	 * until run has returned.
	 */
	public void cancel() {
		mCancel = true;
		if ( !isFinished() ) {
			try {
				interrupt();
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void run() {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(mInputFile);
			fos = new FileOutputStream(mOutputFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			mFinished = true;
			return;
		}

		final byte[] inBuf = new byte[BUF_SIZE];
		final byte[] outBuf = new byte[OUT_BUF_SIZE];
		
		// Decoding starts only when init returns 0 and no cancel has arrived; interrupted() also
		// clears the interrupt flag.
		int init = Mp3Decoder.init(BUF_SIZE);
		LogUtils.log("fgtian", "init decoder: " + init);
		if ( init == 0 && !mCancel && !interrupted() ) {
			long startTime = System.currentTimeMillis();
			
			int readNum = 0;
			int maxDecodeSize = 0;
			while ( (readNum = read(fis, inBuf)) > 0 ) {
				
				if (mCancel || interrupted()) {
					break;
				}
				
				int decodeSize = 0;
				decodeSize = Mp3Decoder.decode(inBuf, readNum, outBuf, false);
				maxDecodeSize = decodeSize > maxDecodeSize ? decodeSize : maxDecodeSize;
				LogUtils.log("fgtian", "decode decoder: " + decodeSize);
				write(fos, outBuf, decodeSize);
			}

			LogUtils.log("fgtian", "解码用时：" + (System.currentTimeMillis() - startTime));
			
			LogUtils.log("fgtian", "unInit decoder: " + Mp3Decoder.unInit());
			LogUtils.log("fgtian", "max length = " + maxDecodeSize);
		}
		
		try {
			fis.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mFinished = true;
	}

	/**
	 * Writes nothing for a zero or negative decode result and caps the count at the buffer length.
	 */
	private void write(FileOutputStream os, byte[] buf, int readNum) {
		if ( readNum > 0 ) {
			int writeSize = readNum > buf.length ? buf.length : readNum;
			try {
				os.write(buf, 0, writeSize);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns -1 on a null stream or a read error, which ends the decode loop just like end of
	 * file.
	 */
	private int read(FileInputStream fis, byte[] inBuf) {
		int len = -1;
		if ( fis != null ) {
			try {
				len = fis.read(inBuf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return len;
	}
}
