/*
 * Wraps one file path for buffered sequential reading or writing, creating the file if it is
 * missing when constructed. Input and output streams are opened by the first read or write and
 * reused until close, which drops both so the next call reopens from the start, and reopening
 * output truncates the file. Failures are printed and passed to an optional listener instead of
 * thrown, so read returns -1 and write drops the data.
 */
package com.iflytek.codec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileReadWrite {
	private File mFile;
	
	private BufferedInputStream mBis;
	private BufferedOutputStream mBos;
	
	private IFileReadWriteListener mIFileReadWriteListener;
	
	public void setIFileReadWriteListener(
			IFileReadWriteListener ifileReadWriteListener) {
		this.mIFileReadWriteListener = ifileReadWriteListener;
	}

	public interface IFileReadWriteListener {
		void onError(Exception e, String erroString);
	}
	
	/**
	 * The listener is assigned only after this(path) has run, so a failure while creating the file
	 * here is printed, not reported to it.
	 */
	public FileReadWrite(String path, IFileReadWriteListener iFileReadWriteListener) {
		this(path);
		mIFileReadWriteListener = iFileReadWriteListener;
	}

	public FileReadWrite(String path) {
		mFile = new File(path);
		
		if ( checkDir(mFile) < 0 ) {
			System.out.println(path + " 创建失败");
		}
	}
	
	/**
	 * Deletes the file and then recreates it empty through checkDir, so the path points at a fresh
	 * file.
	 */
	public void deleteTempFile () {
		if ( mFile != null ) {
			mFile.delete();
			checkDir(mFile);
		}
	}
	
	public long getLength() {
		return mFile != null ? mFile.length() : 0;
	}
	
	/**
	 * Returns 0 when the path is already a regular file or was newly created after making its
	 * parent directories; returns -1 when it exists but is not a file or cannot be created,
	 * telling the listener if one is set.
	 */
	private int checkDir(File targetFile) {
		int result = 0;
		if ( targetFile.exists() ) {
			if ( !targetFile.isFile() ) {
				result = -1;
				if ( mIFileReadWriteListener != null ) 
					mIFileReadWriteListener.onError(null, "需要一个文件路径：" + targetFile.getAbsolutePath());
			}
			return result;
		}
		
		targetFile.getParentFile().mkdirs();
		try {
			if ( !targetFile.createNewFile() ) {
				result = -1;
				if ( mIFileReadWriteListener != null ) 
					mIFileReadWriteListener.onError(null, "创建文件失败：" + targetFile.getAbsolutePath());
			}
		} catch (IOException e) {
			result = -1;
			if ( mIFileReadWriteListener != null ) 
				mIFileReadWriteListener.onError(null, "创建文件失败：" + targetFile.getAbsolutePath());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * The byte count comes from the stream; -1 means end of file, a file that could not be opened,
	 * or a read that threw.
	 */
	public int read(byte[] buffer, int start, int size) {
		int readSize = -1;
		
		if ( mBis == null ) {
			try {
				mBis = new BufferedInputStream(new FileInputStream(mFile));
			} catch (FileNotFoundException e) {
				System.out.println(mFile.getAbsolutePath() + " 不存在   " + e.toString());
				if ( mIFileReadWriteListener != null ) 
					mIFileReadWriteListener.onError(e, "文件找不到！");
				e.printStackTrace();
			}
		}
		
		if ( mBis == null ) {
			return readSize;
		}
		
		try {
			// If opening the file failed above, -1 has already been returned.
			readSize = mBis.read(buffer, start, size);
		} catch (IOException e) {
			System.out.println(mFile.getAbsolutePath() + " 读数据失败 " + e.toString());
			if ( mIFileReadWriteListener != null ) 
				mIFileReadWriteListener.onError(e, "读取文件失败");
			e.printStackTrace();
		}
		
		return readSize;
	}
	
	public int read(byte[] buffer) {
		int readSize = -1;
		
		if ( mBis == null ) {
			try {
				mBis = new BufferedInputStream(new FileInputStream(mFile));
			} catch (FileNotFoundException e) {
				System.out.println(mFile.getAbsolutePath() + " 不存在   " + e.toString());
				if ( mIFileReadWriteListener != null ) 
					mIFileReadWriteListener.onError(e, "文件找不到！");
				e.printStackTrace();
			}
		}
		
		if ( mBis == null ) {
			return readSize;
		}
		
		try {
			readSize = mBis.read(buffer);
		} catch (IOException e) {
			System.out.println(mFile.getAbsolutePath() + " 读数据失败 " + e.toString());
			if ( mIFileReadWriteListener != null ) 
				mIFileReadWriteListener.onError(e, "读取文件失败");
			e.printStackTrace();
		}
		
		return readSize;
	}
	
	/**
	 * Opening a FileOutputStream without append mode truncates an existing file, so the first
	 * write after open or close starts the file over.
	 */
	public void write(byte[] buffer, int start, int size) {
		if ( mBos == null ) {
			try {
				mBos = new BufferedOutputStream(new FileOutputStream(mFile));
			} catch (FileNotFoundException e) {
				System.out.println(mFile.getAbsolutePath() + " 不存在   " + e.toString());
				if ( mIFileReadWriteListener != null ) 
					mIFileReadWriteListener.onError(e, "文件找不到！");
				e.printStackTrace();
			}
		}
		
		if ( mBos == null ) {
			return;
		}
		
		try {
			// Writes size bytes beginning at index start.
			mBos.write(buffer, start, size);
		} catch (IOException e) {
			System.out.println(mFile.getAbsolutePath() + " 写数据失败 " + e.toString());
			if ( mIFileReadWriteListener != null ) 
				mIFileReadWriteListener.onError(e, "写入文件失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the first size samples as 2*size little-endian bytes; e.g. size 3 writes 6 bytes.
	 */
	public void write(short[] buffer, int chunkSize, int size) {
		write(FileReadWrite.short2byte(buffer, size));
	}
	
	//左右转单声道，硬解用。。。。。4->2 字节
	public byte[] convert2Mono(byte[] buffer, int size) {
		// Trims size to whole 4-byte frames and keeps the first two bytes of each; e.g. size 10
		// becomes 8 and the result holds bytes 0, 1, 4 and 5.
		if ( size % 4 != 0 ) {
			size -= size % 4;
		}
		int channel = 0;
		byte[] res = new byte[size / 2];
		for ( int i = 0; i < size; i += 4 ) {
			res[channel++] = buffer[i];
			res[channel++] = buffer[i + 1];
		}
		return res;
	}
	
	public void write(byte[] buffera) {
		if ( mBos == null ) {
			try {
				mBos = new BufferedOutputStream(new FileOutputStream(mFile));
			} catch (FileNotFoundException e) {
				System.out.println(mFile.getAbsolutePath() + " 不存在   " + e.toString());
				if ( mIFileReadWriteListener != null ) 
					mIFileReadWriteListener.onError(e, "文件找不到！");
				e.printStackTrace();
			}
		}
		
		if ( mBos == null ) {
			return;
		}
		
		try {
			mBos.write(buffera);
		} catch (IOException e) {
			System.out.println(mFile.getAbsolutePath() + " 写数据失败 " + e.toString());
			if ( mIFileReadWriteListener != null ) 
				mIFileReadWriteListener.onError(e, "写入文件失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Each stream is nulled even if its close failed, so a later read or write opens a new one.
	 */
	public void close() {
		if ( mBos != null ) {
			try {
				mBos.close();
			} catch (IOException e) {
				if ( mIFileReadWriteListener != null ) 
					mIFileReadWriteListener.onError(e, "关闭文件失败");
				e.printStackTrace();
			}
			mBos = null;
		}
		
		if ( mBis != null ) {
			try {
				mBis.close();
			} catch (IOException e) {
				if ( mIFileReadWriteListener != null ) 
					mIFileReadWriteListener.onError(e, "关闭文件失败");
				e.printStackTrace();
			}
			mBis = null;
		}
	}
	
	/**
	 * Pairs bytes low byte first, so items bytes give items/2 shorts and an odd last byte is
	 * ignored; e.g. 0x34, 0x12 becomes 0x1234.
	 */
	public static short[] byteArray2shortArray(byte[] data, int items) {
        short[] retVal = new short[items / 2];

        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);

        return retVal;
    }
	
	private static byte[] toBytes(short s) {
		// Low byte first; e.g. 0x1234 gives {0x34, 0x12}.
		return new byte[] {(byte) (s & 0x00FF),(byte) ((s & 0xFF00) >> 8)};
	}

	public static byte[] short2byte(short[] s, int size) {
		byte[] res = new byte[size*2];
		for (int i=0; i < size; i++) {
			byte[] temp = toBytes(s[i]);
			res[i*2] = temp[0];
			res[i*2+1] = temp[1];
		}
		return res;
	}
}
