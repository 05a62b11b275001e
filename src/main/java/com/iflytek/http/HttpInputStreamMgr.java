/*
 * Serves one HTTP resource through a single InputStream by reading it in 200 KB byte ranges, with
 * the next range fetched asynchronously while the current one is read. open() opens the first
 * range and copies the length, type, response code and final URL from it. It then starts a
 * prefetch on that URL if content remains. read() drains the display stream; when a read falls
 * short, slide() swaps in the prefetched stream and reuses the old one for the range after it.
 */
package com.iflytek.http;

import com.iflytek.utility.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpInputStreamMgr extends InputStream {
	/**
	 * Size of each range request; open(0) asks for 0..204800 first, then prefetches
	 * 204800..409600, capped at the content length.
	 */
	private static final int DEFAULT_BLOCK_SIZE = 200 * 1024;
	private static final String TAG = "HttpInputStreamMgr";
	
	private HttpInputStream mDisplayStream = new HttpInputStream();
	private HttpInputStream mBufferStream = null;
	private URL mUrl = null;
	private int mContentLength = 0;
	private int mResponseCode = 0;
	private String mContentType = null;
	/**
	 * Bytes returned since the last open(), compared with mContentLength to detect the end; it
	 * restarts at 0 even when open() starts at a later position.
	 */
	private int mReadPos = 0;
	/**
	 * Set by close() so the polling in waitConnctionOpen() stops; cleared by open().
	 */
	private boolean mQuit = false;
	private String mRealUrl;
	private List<HttpStreamSaver> mHttpStreamSavers = new ArrayList<HttpStreamSaver>();
	
	public HttpInputStreamMgr(URL url) {
		this.mUrl = url;
	}
	
	public void addSaver(HttpStreamSaver saver) {
		if(!mHttpStreamSavers.contains(saver))
			mHttpStreamSavers.add(saver);
	}
	
	public void removeSaver(HttpStreamSaver saver) {
		mHttpStreamSavers.remove(saver);
	}
	
	public void open() throws IOException {
		this.open(0);
	}
	
	/**
	 * The length is only known after the first range opens, so the prefetch is decided afterwards.
	 * Example: length 300000 from 0 gives display 0..204800 and prefetch 204800..300000.
	 */
	public void open(int startPos) throws IOException {
		mQuit = false;
		mReadPos = 0;
		int endPos = startPos + DEFAULT_BLOCK_SIZE;
		mDisplayStream.open(mUrl, startPos, endPos);
		mContentLength = mDisplayStream.getContentLength();
		mRealUrl = mDisplayStream.getRealUrl();
		mResponseCode = mDisplayStream.getResponseCode();
		mContentType = mDisplayStream.getContentType();
		if(mContentLength > endPos) {
			mBufferStream = new HttpInputStream();
			endPos += DEFAULT_BLOCK_SIZE;
			if(endPos > mContentLength)
				endPos = mContentLength;
			mBufferStream.openAsync(new URL(mRealUrl), startPos + DEFAULT_BLOCK_SIZE, endPos);
		}
	}
	
	public String getRealUrl() {
		return mRealUrl;
	}
	
	public String getContentType() {
		return mContentType;
	}
	
	public int getContentLength() {
		return mContentLength;
	}
	
	public int getResponseCode() {
		return mResponseCode;
	}
	
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		LogUtils.log(TAG, "read data: time = " + System.currentTimeMillis());
		LogUtils.log(TAG, "read(): offset = " + offset + ", length = " + length);
		if(mReadPos >= mContentLength) {
			notifySaveComplete();
			return -1;
		} else if(waitConnctionOpen() < 0) {
			LogUtils.log(TAG, "waitConnctionOpen Error");
			notifyError(-2);
			throw new IOException("connection not opened: " + mRealUrl);
		}
		
		// One call fills the buffer from at most two ranges: the current display range and, after
		// a single slide, the next one.
		int result = 0;
		int readSize = mDisplayStream.read(buffer, offset, length);
		if(readSize > 0) {
			mReadPos += readSize;
			result += readSize;
		}

		// A short read may mean the display range is spent. slide() answers -1 when no later range
		// exists, 0 when it swapped ranges, and 2 when reopening the old stream failed.
		if(result < length) {
			boolean slide = false;
			switch(slide()) {
			case -1:
				// Bytes already read are returned before any end or error, so a partial read is
				// never lost.
				if(result > 0) {
					saveData(buffer, result);
					return result;
				}
				notifySaveComplete();
				return -1;
			case 0:
				slide = true;
				break;
			default:
				if(result > 0) {
					saveData(buffer, result);
					return result;
				}
				notifyError(-2);
				throw new IOException("next range not opened: " + mRealUrl);
			}
			
			if(slide) {
				// The stream just swapped in may still be connecting, so the read waits again
				// before using it.
				if(waitConnctionOpen() < 0) {
					if(result > 0) {
						saveData(buffer, result);
						return result;
					}
					notifyError(-2);
					throw new IOException("connection not opened: " + mRealUrl);
				}
				
				int leftReadSize = length - result;
				readSize = mDisplayStream.read(buffer, offset + result, leftReadSize);
				if(readSize < 0) {
					saveData(buffer, result);
					return result;
				}
				
				result += readSize;
				mReadPos += readSize;
				if(mReadPos >= mContentLength) {
					saveData(buffer, result);
					return result;
				}
			}
		}
		saveData(buffer, result);
		return result;
	}

	@Override
	public int read() {
		return 0;
	}
	
	/**
	 * Swaps only when the buffer range ends past the display range. The old display stream then
	 * prefetches from the buffer's end to one block further. Example: a buffer ending at 409600
	 * with length 500000 prefetches 409600..500000.
	 */
	private int slide() {
		int slideResult = 0;
		if(mBufferStream != null) {
			LogUtils.log("initparam", "slide: ReadPos = " + this.mReadPos);
			long bufferStreamEndPos = mBufferStream.getEndPos();
			// The buffered range is swapped in only while it lies past the display range; when it
			// ends at the content length, nothing remains to prefetch.
			if(bufferStreamEndPos > mDisplayStream.getEndPos()) {
				long endPos = bufferStreamEndPos + DEFAULT_BLOCK_SIZE;
				if(endPos >= this.mContentLength)
					endPos = this.mContentLength;
				
				HttpInputStream s = mDisplayStream;
				mDisplayStream = mBufferStream;
				mBufferStream = s;
				
				try {
					mBufferStream.close();
					if(bufferStreamEndPos < this.mContentLength)
						mBufferStream.openAsync(new URL(mRealUrl), bufferStreamEndPos, endPos);
				} catch (IOException e) {
					e.printStackTrace();
					slideResult = 2;
				}
				
			} else {
				slideResult = -1;
			} 
		} else {
			slideResult = -1;
		}	
		return slideResult;
	}
	
	/**
	 * Polls every 500 ms until the display stream opens or mQuit is set, returning 0 in both
	 * cases. It returns -1 as soon as the stream reports an error.
	 */
	private int waitConnctionOpen() {
		while(!mDisplayStream.isOpend() && !mQuit) {
			if(!mDisplayStream.errorOccur())
				sleep(500);
			else
				return -1;
		}
		return 0;
	}
	
	private void sleep(long mills) {
		try {
			LogUtils.log(TAG, "wating for open connection...");
			Thread.sleep(mills);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void close() throws IOException {
		// Set first so a read waiting in the polling loop exits on its next check.
		mQuit = true;
		mDisplayStream.close();
		if(mBufferStream != null)
			mBufferStream.close();
		super.close();
	}
	
	private void notifySaveComplete() {
		for(HttpStreamSaver s : mHttpStreamSavers) {
		}
	}
	
	private void notifyError(int error) {
		for(HttpStreamSaver s : mHttpStreamSavers) {
		}
	}
	
	private void saveData(byte[] buffer, int size) {
		for(HttpStreamSaver s : mHttpStreamSavers) {
		}
	}
}
