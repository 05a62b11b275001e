/*
 * Streams a byte range of a remote file over HTTP, sending a Range header for the start and end
 * offsets. open connects on the caller's thread, while openAsync starts a thread running
 * OpenAsyncTask that the read methods join through waitOpen. Opening retries while the reported
 * length is negative, follows 302 redirects by hand, takes the total length from Content-Range or
 * Content-Length and clamps the end to it. Reads are bounded by mEndPos, and when the socket
 * stream ends short of it the stream reconnects from the current read position and continues.
 * Positions and the connection are fields shared by every path.
 */
package com.iflytek.http;

import android.webkit.MimeTypeMap;

import com.iflytek.utility.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 说明:这是一个支持分块请求的HttpInputStream，
 * 当mEndpos>mStartPos的时候，请求的块是[mStartPos, mEndPos]
 */
public class HttpInputStream extends InputStream {

	private static final String TAG = "HttpInputStream";

	/**
	 * Connect timeout in milliseconds, set on each connection.
	 */
	private final int DEFAULT_CONNECT_TIME = 20000;

	private URL mUrl = null;
	/**
	 * URL of the connection that was finally opened, after any redirects.
	 */
	private String mRealUrl = null;
	private HttpURLConnection mConnection = null;

	/**
	 * Total size of the remote file, not the length of the requested range.
	 */
	private int mContentLength = 0;
	private String mContentType = null;
	private int mResponseCode = 0;

	private InputStream mDataSource = null;

	/**
	 * Absolute offset of the next byte to hand out, advanced by fillData and read().
	 */
	private long mReadPos = 0;
	private long mStartPos = 0; // 该连接的初始位置。如果该连接是打开一个分块请求，那么这个变量用来记录正在传输的块的首地址，其余情况下该值为0。
	/**
	 * Stored inclusive: initParam keeps endPos - 1 and getEndPos adds 1 back, so open(url, 0,
	 * 1000) sends bytes=0-999 and getEndPos returns 1000.
	 */
	private long mEndPos = 0; // 该连接的结束位置。除了打开分块请求传输专用区域，其余情况下为文件结尾。

	private Thread mThread = null;

	/**
	 * Volatile because the async opening thread sets it while other threads poll it.
	 */
	private volatile boolean mConnectionOpend = false;

	/**
	 * 远程访问是不是错误
	 */
	volatile boolean mError = false;

	/**
	 * 返回远程文件是否已经错误
	 * @return
	 */
	public boolean errorOccur(){
		return mError;
	}
	
	/**
	 * 判断当前是否已经打开连接，只能在调用开始就可以判断是否打开，如果调用openasync打开中调用是不准确的
	 * @return
	 */
	public boolean isOpend() {
		return mConnectionOpend;
	}

	/**
	 * 获取网络文件的偏移量
	 * @return
	 */
	public long getStartPos() {
		return mStartPos;
	}

	/**
	 * 获取网络文件的最后字节的偏移量。
	 * @return
	 */
	public long getEndPos() {
		// Returns the exclusive end, or 0 when the stored inclusive end is 0.
		if (0 != mEndPos)
			return mEndPos + 1;
		else
			return 0;
	}

	/**
	 * 打开一个HTTP输入流，该输入流可能是分块的
	 * @param url 访问远程文件
	 * @param startPos 起始偏移量，指将要传输的快的起始位置
	 * @param endPos 结束偏移量，指将要传输的块的结束位置
	 * @throws IOException
	 */
	public void open(URL url, long startPos, long endPos) throws IOException {

		mConnectionOpend = false;

		this.mUrl = url;

		// Closes any previous stream and drops any previous opener thread before the positions are
		// reset.
		closeConnection();

		initParam(startPos, endPos);

		doOpen();
	}

	/**
	 * 异步打开，该方法会立即返回，在读取的时候采用堵塞读取
	 * @param url 目标文件
	 * @param startPos 偏移量，网络文件分块传输的首地址
	 * @param endPos 分块传输的目标地址
	 * @throws IOException
	 */
	public void openAsync(URL url, long startPos, long endPos) throws IOException {

		mConnectionOpend = false;

		this.mUrl = url;

		closeConnection();

		initParam(startPos, endPos);

		mThread = new Thread(new OpenAsyncTask(this));
		mThread.start();
		// The asynchronous open starts right away; until it finishes isOpend() is false, and a read
		// waits for it (waitOpen).
		if (startPos <= 0) {
			LogUtils.log("dev01", "ERROR");
		}
	}

	/**
	 * 实际的执行打开流
	 * @throws IOException
	 */
	final void doOpen() throws IOException {

		// First attempt, then up to 100 reopens while the length is still negative; after that the
		// stream goes on with whatever length it has.
		preOpen(mStartPos, mEndPos);

		int count = 0;
		int MAX_COUNT = 100;
		while (mContentLength < 0 && count < MAX_COUNT) {
			count++;
			closeConnection();
			preOpen(mStartPos, mEndPos);
		}

		// Taken from the connection of the last redirect hop.
		mRealUrl = mConnection.getURL().toString();

		// 获取文件类型
		String ext = MimeTypeMap.getFileExtensionFromUrl(mRealUrl);
		// A non-null extension from the URL is kept, so mContentType may hold an extension rather
		// than the MIME type read in preOpen.
		if (null != ext)
			mContentType = ext;
		else
			mContentType = mConnection.getContentType();// 获取请求的文件类型

		// Set last, so isOpend turns true only after the other fields are filled.
		mConnectionOpend = true;
	}

	/**
	 * 初始化文件保存的区域
	 * @param startPos
	 * @param endPos
	 */
	private void initParam(long startPos, long endPos) {

		this.mStartPos = startPos; // 分块请求的起始位置
		// Converts the caller's exclusive end to the inclusive end used in the Range header.
		this.mEndPos = endPos - 1L;// 分块请求的结束位置

		this.mReadPos = this.mStartPos; // 该连接的开始位置。如果是打开一个分块请求，那么这个值就是mStartPos。
		this.mError = false;
		
		LogUtils.log("initparam", "start = " + this.mStartPos + ", end = " + this.mEndPos);
	}

	/**
	 * 在建立网络间，打开连接
	 * @param startPos 目标偏移
	 * @param endPos 目标结束地址
	 * @throws IOException
	 */
	private void preOpen(long startPos, long endPos) throws IOException {

		openConnection(startPos, endPos);

		// 到这一步的时候服务端已经有响应了
		mDataSource = mConnection.getInputStream();

		mContentType = mConnection.getContentType();
		// 处理wap的输出，发现WAP页面以txt的形式输出，不是标准的WML文件，只好该协议了
		if (mContentType != null && mContentType.startsWith("text/vnd.wap.wml")) {
			mConnection.disconnect();
			openConnection(startPos, endPos);
		}

		// Each 302 hop reconnects to the Location header with the same range until some other
		// status arrives.
		while ((mResponseCode = mConnection.getResponseCode()) == 302) {
			mUrl = new URL(mConnection.getHeaderField("Location"));
			openConnection(startPos, endPos);
		}

		// 这里用到了HTTP协议中RANGE的取值法 Content-Range:bytes contentFrom-contentTo/contentTotal
		// 表明：服务器向客户端传递body部分的数据范围，即是contentFrom到contentTo之间的数据（数据下标从0开始），contentTotal是数据的总长度。
		String content_range = mConnection.getHeaderField("Content-Range");
		if (content_range == null) {
			mContentLength = mConnection.getContentLength();
		} else {
			// Uses the total after the slash: "bytes 0-999/5000" gives 5000.
			mContentLength = Integer.parseInt(content_range.substring(content_range.indexOf("/") + 1));
		}
		
		// 校正
		if (mEndPos >= mContentLength) {
			mEndPos = mContentLength - 1;
		}
	}

	/**
	 * 进行网络连接请求
	 * @param startPos 目标文件偏移
	 * @param endPos 目标文件结束位置
	 * @throws IOException
	 */
	private void openConnection(long startPos, long endPos) throws IOException {
		mConnection = (HttpURLConnection) mUrl.openConnection();
		mConnection.setConnectTimeout(DEFAULT_CONNECT_TIME);
		mConnection.setRequestProperty("Connection", "Keep-Alive");
		mConnection.setRequestProperty("Accept-Encoding", "identity");
		mConnection.setRequestProperty("RANGE", "bytes=" + startPos + "-" + endPos);
		mConnection.connect();
	}

	/**
	 * 返回实际的链接
	 * @return
	 */
	public String getRealUrl() {
		return mRealUrl;
	}

	/**
	 * 获取http请求返回的文件类型
	 * @return
	 */
	public String getContentType() {
		return mContentType;
	}

	/**
	 * 获取网络文件大小
	 * @return
	 */
	public int getContentLength() {
		return mContentLength;
	}
	
	/**
	 * 获取HTTP请求返回的状态值，会等待连接成功返回，才会获得正确值
	 * @return
	 */
	public int getResponseCode() {
		return mResponseCode;
	}

	/**
	 * 开启下一个请求块的连接，并读取数据
	 * @throws IOException
	 */
	private void openNextHttpConnection() throws IOException {
		LogUtils.log(TAG, "ERROR: openNextHttpConnection");
		closeConnection();

		mStartPos = mReadPos;

		LogUtils.log("initparam", "openNextHttpConnection: start = " + mStartPos + ", end = " + mEndPos);
		
		// At or past the end of the file no new connection is made and mDataSource stays null, so
		// later fills read nothing.
		if (mStartPos >= mContentLength && mStartPos != 0) {
			mStartPos = mContentLength;
		} else {
			if (mEndPos >= mContentLength) {
				mEndPos = mContentLength - 1;
			}
			openConnection(mStartPos, mEndPos);
			mDataSource = mConnection.getInputStream();
		}
	}

	/**
	 * 填充数据到指定的数据中
	 * @param buffer
	 * @return
	 * @throws IOException
	 */
	private synchronized int fillData(byte[] buffer) throws IOException {
		// Loops until the buffer is full, the stream returns -1 or there is no stream, then
		// advances mReadPos by the bytes actually stored.
		int totalReadSize = 0;
		int totalSize = buffer.length;
		int totalRemaining = totalSize;
		int curReadSize = 0;

		// read来者不拒
		while (totalReadSize < totalSize && curReadSize != -1 && mDataSource != null) {

			long now = System.currentTimeMillis();
			LogUtils.log(TAG, "\ufffd\ufffd\ufffd\u06b6\ufffd\u0221\ufffd\ufffd\ufffd, \u02b1\ufffd\u48fa" + now);

			// A single read may return fewer bytes than asked, hence the loop.
			curReadSize = mDataSource.read(buffer, totalReadSize, totalRemaining);

			LogUtils.log(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd/\ufffd\ufffd\u02b1 = " + curReadSize + "/" + (System.currentTimeMillis() - now));

			if (curReadSize == -1) {
				break;
			}
			totalReadSize += curReadSize;
			totalRemaining = totalSize - totalReadSize;
		}

		mReadPos += totalReadSize;

		return totalReadSize;
	}

	/**
	 * 处理远程文件读取异常，会进行一次重新调用
	 * @param b
	 * @param off
	 * @param len
	 * @param tmp
	 * @param tmpReadSize
	 * @return 返回读取的字节数，已到文件尾部时为-1
	 * @throws IOException
	 */
	private int handleReadError(byte[] b, int off, int len, byte[] tmp, int tmpReadSize) throws IOException {

		int readSize = tmpReadSize;

		// Once mReadPos has reached the file length the result is -1 and tmp is not copied into b.
		if (mReadPos >= mContentLength) {
			readSize = -1;
		} else {
			// Copies the partial data, reconnects from mReadPos and reads the rest after it: len
			// 4096 with 1000 read asks for 3096 at off + 1000; a -1 from that call keeps the count
			// at 1000.
			System.arraycopy(tmp, 0, b, off, tmpReadSize);
			mStartPos = mReadPos;
			openNextHttpConnection();
			int tmp2 = read(b, off + tmpReadSize, len - tmpReadSize);
			if (tmp2 != -1) {
				readSize += tmp2;
			}
		}

		return readSize;
	}

	/**
	 * 等待openAsync的打开结束，打开失败时抛出IOException
	 * @throws IOException
	 */
	private void waitOpen() throws IOException {
		Thread thread = mThread;
		if (thread != null) {
			try {
				// Blocks until the opener thread ends; an interrupt is turned into
				// InterruptedIOException.
				thread.join();
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
		if (mError)
			throw new IOException("connection not opened: " + mUrl);
	}

	/**
	 * 从HTTP读取文件，提供了较大的自定义读取区域
	 * @param b 读取数据保存
	 * @param off 保存保存位置
	 * @param len 读取数据长度
	 * @return 读取成功length，失败为-1
	 * @throws IOException
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		waitOpen();
		int readSize = 0;

		// Bytes left in the inclusive range: mReadPos 900 and mEndPos 999 give 100.
		int num = (int) (mEndPos - mReadPos + 1L);
		
		if (num <= 0) {
			readSize = -1;
		} else {
			
			// Fills a temporary buffer of min(len, num) bytes, so len 4096 with 100 left reads and
			// returns 100.
			if (num >= len) {
				byte[] tmp = new byte[len];
				int tmpReadSize = fillData(tmp);
				if (tmpReadSize < len) {
					readSize = handleReadError(b, off, len, tmp, tmpReadSize);
				} else {
					System.arraycopy(tmp, 0, b, off, len);
					readSize = len;
				}
			} else {
				byte[] tmp = new byte[num];
				int tmpReadSize = fillData(tmp);
				if (tmpReadSize < num) {
					readSize = handleReadError(b, off, len, tmp, tmpReadSize);
				} else {
					System.arraycopy(tmp, 0, b, off, num);
					readSize = num;
				}
			}
		}

		return readSize;
	}

	@Override
	public int read() throws IOException {
		waitOpen();
		int result = -1;
		// Reads while mReadPos is not past mEndPos, so the last byte of the range is
		// returned too; at end of stream it reconnects and retries.
		if (mReadPos <= mEndPos) {
			// When the stream ends inside the range, reconnects from mReadPos and retries.
			result = mDataSource.read();
			if (result != -1) {
				mReadPos++;
			} else {
				openNextHttpConnection();
				result = read();
			}
		}
		return result;
	}

	/**
	 * 关闭流，该方法可能发生堵塞，应该在别的线程中调用该方法
	 * @throws IOException
	 */
	@Override
	public void close() throws IOException {
		closeConnection();
	}

	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	/**
	 * 关闭连接，该方法会发生I/O异常
	 * @throws IOException
	 */
	private void closeConnection() throws IOException {

		if (mDataSource != null) {
			mDataSource.close();
			mDataSource = null;
		}

		// Any exception from Thread.stop is printed; the reference is cleared either way.
		if (mThread != null) {
			try {
				mThread.stop();
			} catch (Exception e) {
				e.printStackTrace();
				mThread = null;
			}
		}
		mThread = null;
	}
}
