/*
 * Records which downloaded ring files the user owns, in two places. One is a private
 * SharedPreferences file mapping each absolute path to true or false. The other is a file of the
 * same name in the config folder, holding Base64-encoded JSON of the form
 * {"userdownload":[paths]}. addRingFile and removeRingFile update the preferences at once with
 * commit and queue the card file update on CacheForEverHelper. hasDownloaded requires the file
 * itself to exist and then accepts either a true preference or a listing in the card file, which
 * is rewritten whole on each change.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.lib.utility.system.FolderMgr;
import com.iflytek.utility.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户下载缓存的歌曲Sd卡缓存文件辅助类
 *
 */
public class UserDownloadCacheHelper {

	/**
	 * Used both as the preferences name and as the file name under the config folder.
	 */
	private static final String USER_DOWNLOAD_CACHE = "user_download_cache.xml";

	/**
	 * 添加彩铃到配置文件
	 * 
	 * @param path
	 *            文件完整的绝对路径
	 */
	public void addRingFile(Context context, final String path) {
		if (StringUtil.isEmptyOrWhiteBlack(path)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(
				USER_DOWNLOAD_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit writes synchronously, so hasDownloaded sees the entry as soon as this returns.
		// The card file is updated later by the queued task.
		editor.putBoolean(path, true);
		editor.commit();

		CacheForEverHelper.addTask(new Runnable() {

			@Override
			public void run() {
				addFileToSdCard(path);
			}
		});
	}

	/**
	 * 从配置文件中去除个彩铃的配置
	 * 
	 * @param path
	 *            文件完整的绝对路径
	 */
	public void removeRingFile(Context context, final String path) {
		if (StringUtil.isEmptyOrWhiteBlack(path)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(
				USER_DOWNLOAD_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The entry is set to false rather than removed. Until the queued task runs, the path can
		// still be found in the card list, and hasDownloaded then reports true.
		editor.putBoolean(path, false);
		editor.commit();

		CacheForEverHelper.addTask(new Runnable() {

			@Override
			public void run() {
				removeFileFromSdCard(path);
			}
		});
	}

	/**
	 * 判断文件是否已经下载
	 * 
	 * @return true 文件存在，且在配置或SD卡缓存文件中有记录
	 */
	public boolean hasDownloaded(Context context, String path) {

		/** 判断文件是否存在 */
		if (StringUtil.isEmptyOrWhiteBlack(path)) {
			return false;
		}

		File file = new File(path);
		if (!file.exists()) {
			return false;
		}

		boolean hasDownload = false;

		SharedPreferences sp = context.getSharedPreferences(
				USER_DOWNLOAD_CACHE, Context.MODE_PRIVATE);

		String cachePath = FolderMgr.getInstance().getConfigDir()
				+ USER_DOWNLOAD_CACHE;

		// The card list is loaded even when the preference alone would decide the result.
		List<String> lists = loadFile(cachePath);
		hasDownload = sp.getBoolean(path, false);

		if (!hasDownload && lists != null && !lists.isEmpty()) {
			for (String item : lists) {
				if (path.equals(item)) {
					hasDownload = true;
					break;
				}
			}
		}
		return hasDownload;
	}

	/**
	 * 保存下载记录到SD卡
	 */
	final void addFileToSdCard(String path) {

		if (StringUtil.isEmptyOrWhiteBlack(path)) {
			return;
		}

		String cachePath = FolderMgr.getInstance().getConfigDir()
				+ USER_DOWNLOAD_CACHE;
		File file = new File(cachePath);
		List<String> lists;
		if (!file.exists()) {
			lists = new ArrayList<String>();
			lists.add(path);
		} else {
			lists = loadFile(cachePath);
			if (lists != null) {

				// The path is appended without checking for an existing entry, so a path added
				// twice is listed twice.
				lists.add(path);
			} else {
				// A file that cannot be read or decoded is treated like a missing one and replaced
				// by a list holding only this path.
				lists = new ArrayList<String>();
				lists.add(path);
			}
		}

		if (lists != null) {
			packageAndSave(lists, file);
		}
	}

	/**
	 * 从SD卡的下载记录中移除
	 */
	final void removeFileFromSdCard(String searchkey) {

		if (StringUtil.isEmptyOrWhiteBlack(searchkey)) {
			return;
		}

		String cachePath = FolderMgr.getInstance().getConfigDir()
				+ USER_DOWNLOAD_CACHE;
		File file = new File(cachePath);
		if (!file.exists()) {
			return;
		}

		List<String> lists = loadFile(cachePath);
		if (lists != null && !lists.isEmpty()) {
			for (String history : lists) {
				if (searchkey.equals(history)) {
					// Breaking right after remove stops the for-each from touching the changed
					// list. Only the first matching entry is removed.
					lists.remove(history);
					break;
				}
			}
		} else {
			// Nothing is written when the list is empty or cannot be read.
			return;
		}

		packageAndSave(lists, file);
	}

	/**
	 * 打包下载记录信息并且保存
	 */
	private void packageAndSave(List<String> lists, File file) {

		JSONObject jsonObject = new JSONObject();

		JSONArray jsonArrays = new JSONArray();
		jsonArrays.addAll(lists);
		jsonObject.put("userdownload", jsonArrays);

		String content = jsonObject.toString();
		if (StringUtil.isNotEmpty(content)) {
			saveFile(file, content);
		}
	}

	/**
	 * 加载缓存信息
	 */
	private List<String> loadFile(String cachePath) {
		byte[] results = StreamUtils.readFile(cachePath);
		List<String> lists = null;
		if (results != null) {
			try {
				// Decoding uses the platform default charset, which matches content.getBytes() in
				// saveFile.
				String result = new String(Base64.decode(results));
				lists = parserFile(result);
			} catch (RuntimeException e) {
				e.printStackTrace();
				lists = null;
			}
		}
		return lists;
	}

	/**
	 * 解析文件内容
	 */
	@SuppressWarnings("unchecked")
	private List<String> parserFile(String result) {

		JSONObject object = JSONObject.parseObject(result);
		if (object == null) {
			return null;
		}

		List<String> stringList = new ArrayList<String>();
		// A missing key gives an empty list, not null.
		if (object.containsKey("userdownload")) {
			JSONArray hisArrays = object.getJSONArray("userdownload");
			// Elements are cast to String without a check. A non-string entry throws
			// ClassCastException, which loadFile catches.
			for (String item : (Iterable<String>) (Iterable) hisArrays) {
				if (item != null) {
					stringList.add(item);
				}
			}
		}
		return stringList;
	}

	/**
	 * 保存
	 */
	private void saveFile(File file, String content) {
		if (file != null) {
			FileOutputStream outfile;
			try {
				outfile = new FileOutputStream(file);
				// The JSON is Base64-encoded before writing, and the new stream replaces any
				// earlier content of the file.
				StreamUtils.write(outfile, Base64.encode(content.getBytes())
						.getBytes());
				StreamUtils.close(outfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
