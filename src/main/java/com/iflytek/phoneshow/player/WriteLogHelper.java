/*
 * Appends timestamped lines to log.txt under the FolderMgr base directory. The single shared
 * instance is created on first use and keeps one RandomAccessFile open across calls, reopening it
 * when the file disappears or was never opened. Write errors are printed and do not propagate.
 */
package com.iflytek.phoneshow.player;

import android.annotation.SuppressLint;

import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.lib.utility.system.FolderMgr;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteLogHelper
{
	private static WriteLogHelper mInstance;
	private RandomAccessFile mRaFile;
	
	/**
	 * Created on first call and reused afterwards, so the open file handle is shared by all
	 * callers.
	 */
	public static WriteLogHelper getInstance(){
		if(mInstance == null){
			mInstance = new WriteLogHelper();
		}
		
		return mInstance;
	}
	
	/**
	 * If opening fails, the IOException is printed and mRaFile keeps its previous value, which is
	 * null on a first failure.
	 */
	private void createFile(File file){
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			
			mRaFile = new RandomAccessFile(file, "rw");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void writeLog(String context){
		if(StringUtil.isEmptyOrWhiteBlack(context)){
			return;
		}
		
		// Each entry is the timestamp, ": ", the text, then two spaces and CRLF.
		context = getCurrentTime() + ": " + context + "  \r\n";
		
		File f = new File(FolderMgr.getInstance().getBaseDir() + "log.txt");
		// Reopens when the file was deleted or never opened.
		if(!f.exists() || mRaFile == null){
			createFile(f);
		}
		// the log file could not be opened
		if(mRaFile == null){
			return;
		}
		
		try {
			// Seeking to the current file length makes every write an append rather than an
			// overwrite.
			mRaFile.seek(f.length());
			mRaFile.write(context.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime(){
		// A fresh formatter is built on every call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
}
