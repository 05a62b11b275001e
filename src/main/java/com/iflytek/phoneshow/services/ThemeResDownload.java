/*
 * Prepares a stored theme for display: it reads the theme's theme.json, resolves the media paths
 * named there, and fetches remote media before calling the caller's callback. download parses the
 * config into curTheme and previewData and lets checkFileIsSucceed queue what is missing.
 * startDownload and the per-URL callback then fetch one URL at a time, each success rewriting the
 * matching path and saving theme.json before the next fetch starts.
 */
package com.iflytek.phoneshow.services;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;
import com.iflytek.phoneshow.constant.ThemeConstant;
import com.iflytek.phoneshow.domain.Theme;
import com.iflytek.phoneshow.domain.Theme.ThemeMultiImageInfo;
import com.iflytek.phoneshow.domain.Theme.ThemeSingleImageInfo;
import com.iflytek.phoneshow.domain.Theme.ThemeVideoInfo;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.CacheUtil;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThemeResDownload {
	private String themeDirPath;
	
	private String rawPath;
	private DownloadUtil.DownloadTask curDownloadTask;
	private Theme curTheme;
	/**
	 * Media info taken from curTheme, or Boolean false for other theme types; the fetch callbacks
	 * rewrite its paths in place.
	 */
	Object previewData;
	RequestCallBack<File> callback;
	private String themeConfigFilePath;
	List<String> downloadLists = new ArrayList<String>();
	private boolean isCancel = false;
	
	public void download(ThemeDetailInfo theme, RequestCallBack<File> callback) {
		this.callback = callback;
		themeDirPath = CacheUtil.checkResourceIsExist(theme.uuid);
		
		this.previewData = showThemeWithConfigFile(themeDirPath);
		if(previewData==null) {
			callback.onFailure(null,"json\u6570\u636e\u4e0d\u5b58\u5728\uff01");
			return;
		}
		// checkFileIsSucceed must run before the size test, since it is what fills downloadLists;
		// media already on disk, or nothing to fetch, means success with no network call.
		if(checkFileIsSucceed()||downloadLists.size()==0) callback.onSuccess(null);
		else  startDownload();
	}
	
	/**
	 * Synchronized with cancel, so a cancel either aborts the task started here or stops it from
	 * starting at all. Each URL is saved under rawPath/raw as its MD5 plus .temp, and the callback
	 * is bound to that URL.
	 */
	final synchronized void startDownload(){
		if(!isCancel){
			final String url = downloadLists.remove(0);
			curDownloadTask = DownloadUtil.getInstence().download(url, url, rawPath+"/raw/"+ 
					AppTools.MD5(url)+".temp", getMyCallBack(url));
		}
	}
	
	private RequestCallBack<File> getMyCallBack(final String url){
		RequestCallBack<File> myCallback = new RequestCallBack<File>() {
			
			@Override
			public void onSuccess(ResponseInfo<File> t) {
				if(previewData instanceof ThemeVideoInfo)
					((ThemeVideoInfo)previewData).file = ThemeConstant.THEME_RAW_DIR_NAME+"/"+t.result.getName();
				else if(previewData instanceof ThemeMultiImageInfo) {
					List<String> fileList = ((ThemeMultiImageInfo)previewData).fileList;
					for(int i=0;i<fileList.size();i++) {
						// Only the first entry still equal to the URL is replaced; a URL listed
						// twice is queued twice, so each fetch rewrites one of them.
						if(url!=null&&url.equals(fileList.get(i))) {
							fileList.set(i, ThemeConstant.THEME_RAW_DIR_NAME+"/"+t.result.getName());
							break;
						}
					}
				} else if(previewData instanceof ThemeSingleImageInfo)
					((ThemeSingleImageInfo)previewData).file = ThemeConstant.THEME_RAW_DIR_NAME+"/"+t.result.getName();
				
				// Saved after each file, so a chain that stops partway keeps the paths already
				// fetched.
				updateThemeConfig();//更新本地资源配置文件
				
				if(downloadLists.size()!=0) startDownload();
				else if(callback!=null)
					callback.onSuccess(null);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure ends the chain: no further fetch starts and the remaining URLs stay
				// queued.
				if(callback!=null) 
					callback.onFailure(error, msg);
			}
		};
		return myCallback;
	}
	
	public synchronized void cancel() {
		if (curDownloadTask!=null&&curDownloadTask.getHttpHandler() != null) {
			curDownloadTask.getHttpHandler().cancel();
		}
		isCancel = true;
	}
	
	/**
	 * Returns true when nothing needs fetching: an existing file for video or single image, an
	 * empty list for multiple images. Otherwise it queues the missing file for the first two and
	 * only the network URLs for the third.
	 */
	private boolean checkFileIsSucceed() {
		if(previewData instanceof ThemeVideoInfo) {
			if(new File(((ThemeVideoInfo)previewData).file).exists()) return true;
			downloadLists.add(((ThemeVideoInfo)previewData).file);
		} else if(previewData instanceof ThemeMultiImageInfo) {
			List<String> fileList = ((ThemeMultiImageInfo)previewData).fileList;
			if(!LengthUtils.isNotEmpty(fileList)) return true;
			for(String filePath : fileList)
				if(URLUtil.isNetworkUrl(filePath))
					downloadLists.add(filePath);
		} else if(previewData instanceof ThemeSingleImageInfo) {
			if(new File(((ThemeSingleImageInfo)previewData).file).exists()) return true;
			downloadLists.add(((ThemeSingleImageInfo)previewData).file);
		}
		return false;
	}
	
	/**
	 * Overwrites theme.json with curTheme as a whole; write errors are ignored.
	 */
	final void updateThemeConfig() {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(themeConfigFilePath);
			fos.write(curTheme.toJSON().toString().getBytes("UTF-8"));
		}catch(Exception e) {
			
		}finally{
			if(fos!=null) try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private Object showThemeWithConfigFile(String themePath) {
		Theme theme = null;
		Object obj = null;
		//读主题配置文件
		File[] files = FileUtils.searchFile(new File(themePath), true, true, "theme.json", true);
		if(LengthUtils.isEmpty(files)) return obj;
		// Only the first match is used; its directory becomes rawPath, the base for relative media
		// paths and for the raw download folder.
		themeConfigFilePath = files[0].getAbsolutePath();
		rawPath = new File(themeConfigFilePath).getParent();
		String rawPath = this.rawPath;
		if(!TextUtils.isEmpty(themeConfigFilePath)) {
			File themeConfigFile = new File(themeConfigFilePath);
			if(themeConfigFile.isFile()) {
				JSONReader reader = null;
				try {
					reader = new JSONReader(new FileReader(themeConfigFile));
					theme = JSON.parseObject(reader.readString(), Theme.class);
					curTheme = theme;
					//图片或视频
					switch(theme.getType()) {
						case SIGNLE_IMAGE:
							obj = theme.getInfoSingleImage();
							ThemeSingleImageInfo singImageInfo = (ThemeSingleImageInfo)obj;
							// Relative names become absolute against rawPath and network URLs are
							// kept; with theme.json in /t, a.jpg becomes /t/a.jpg.
							if(!URLUtil.isNetworkUrl(singImageInfo.file)) singImageInfo.file = rawPath+"/"+singImageInfo.file;
							break;
						case MULTI_IMAGE:
							obj = theme.getInfoMultiImage();
							ThemeMultiImageInfo multiImageInfo = (ThemeMultiImageInfo)obj;
							// The resolved paths go back into the same list object, so the list
							// held by the info stays the one the fetch callback later edits.
							List<String> fileList = new ArrayList<String>();
							for(String en :multiImageInfo.fileList)
								fileList.add(URLUtil.isNetworkUrl(en) ? en : rawPath+"/"+en);
							multiImageInfo.fileList.clear();
							multiImageInfo.fileList.addAll(fileList);
							break;
						case VIDEO:
							obj = theme.getInfoVideo();
							ThemeVideoInfo videoInfo = (ThemeVideoInfo)obj;
							if(!URLUtil.isNetworkUrl(videoInfo.file)) videoInfo.file = rawPath+"/"+videoInfo.file;
							break;
						default:
							// Non-null, so download does not report failure; checkFileIsSucceed
							// then matches no case and the empty queue means immediate success.
							obj = false;
							break;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch(Exception e){
					e.printStackTrace();
				}finally {
					if(reader != null) {
						reader.close();
						reader = null;
					}
				}
				
			}
		}
		return obj;
	}
	
	
}
