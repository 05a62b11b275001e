/*
 * Keeps one process-wide instance that tracks downloaded audio files inside the audio cache folder
 * given by FolderMgr. The instance is configured with a 50 MiB size limit and a count of 1. init
 * must run first, because until then the static methods do nothing.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;

import com.iflytek.lib.utility.system.FolderMgr;
import com.iflytek.utility.UriPathUtil;

import java.io.File;

public final class PlayerAudioFileCache {
    
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public static final int CACHE_SIZE = 50 * 1024 * 1024;
    
    private final String mFileDir;
    private final UriPathUtil mCache;
    private static PlayerAudioFileCache mInstance;
	/**
	 * Only the first call creates the instance; later calls, even with another Context, are
	 * ignored.
	 */
	public static final void init(Context context) {
		if(mInstance == null) {
			mInstance = new PlayerAudioFileCache(context);
		}
	}
	
	private PlayerAudioFileCache(Context context) {
		this.mFileDir = FolderMgr.getInstance().getAudioCacheDir();
		this.mCache = new UriPathUtil(new File(mFileDir));
		this.mCache.maxSize = CACHE_SIZE;
		this.mCache.maxCount = 1;
	}
	
	public static final void addToCache(String uris) {
		if(mInstance != null && uris != null && mInstance.mCache != null) {
			final String dir = mInstance.mFileDir;
			// Paths outside the cache folder are silently skipped. Accepted paths are stored
			// relative to it; for example dir + "a.mp3" is stored as "a.mp3".
			if(uris.startsWith(dir)) {
				uris = uris.substring(dir.length());
				mInstance.mCache.add(uris);
			}
		}
	}

	public static final void clearAll() {
		if (mInstance != null && mInstance.mCache != null)
			mInstance.mCache.clear();
	}

	/**
	 * The path is passed to the tracker exactly as given, without the folder prefix being removed
	 * as addToCache does.
	 */
	public static final void clearFile(String path) {
		if (mInstance != null && mInstance.mCache != null)
			mInstance.mCache.remove(path);
	}
}
