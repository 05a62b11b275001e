/*
 * Builds a download entry for one resource and picks its target folder by resource type: audio
 * goes to the audio directory, and every other type goes to the general resource directory. The
 * same type decides where an already cached copy is looked up. The separate string type picks the
 * default size estimate.
 */
package com.iflytek.smartcall.download;

import com.iflytek.download.DownloadItem;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.utility.ImageLoader;

import java.io.File;

/**
 * 资源下载项，按资源类型区分图片与音频
 *
 */
public class PhoneShowResDownloadItem extends DownloadItem {
    public final static int TYPE_IMAGE = 1;   // 图片
    public final static int TYPE_AUDIO = 2;   // 音频
    public final static int TYPE_OTHER = 3;   // 其它类型

    private int resType;       // 资源类型
    private String type;       // 资源字符串值

    public PhoneShowResDownloadItem(String resUrl, String name, String type, int resType) {
        super(resUrl, resUrl, name, getDir(resType));
        this.type = type;
        this.resType = resType;
    }

    /**
     * Static, so it can run inside the super(...) call before resType is assigned.
     */
    private static String getDir(int resType) {
        String dir;
        if (resType == TYPE_AUDIO) {
            dir = AppStorageDir.getInstance().getAudioDir();
        } else {
            dir = AppStorageDir.getInstance().getResDir();
        }
        return dir;
    }

    @Override
    public String getCacheFilePath() {
        // Images are looked up in ImageLoader's cache and give null when not cached. Audio maps
        // the URL to a file path in the audio directory. TYPE_OTHER always gives null.
        if (resType == TYPE_IMAGE) {
            File cache = ImageLoader.getCachedFile(getDownloadUrl());
            if (cache != null) {
                return cache.getAbsolutePath();
            }
        } else if (resType == TYPE_AUDIO) {
            return AppStorageDir.getInstance().getAudioFile(getDownloadUrl()).getAbsolutePath();
        }
        return null;
    }

    /**
     * The test is "1".endsWith(type), so type "1" gives 512000 bytes (500 * 1024) and "2" gives
     * 102400. A null type throws NullPointerException.
     */
    @Override
    public long getDefaultSize() {
        // 类型为"1"时默认500K，否则100K
        return "1".endsWith(type) ? 500 * 1024 : 100 * 1024;
    }
}
