/*
 * Holds one video found on the device and judges whether it can serve as a video wallpaper.
 * Builder fills it field by field.
 */
package com.iflytek.corebusiness.model.video;

import java.io.File;
import java.io.Serializable;

/**
 * 手机上的一个视频（媒体库扫描得到）。
 */
public class LocalVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    public String album;
    public String artist;
    public String displayName;
    public String mimeType;
    public String path;
    /** 时长（毫秒） */
    public long duration;
    public long size;

    /**
     * 能做视频壁纸：文件还在且有时长。
     */
    public boolean isWallpaperValid() {
        // The cheap checks run first, so the file system is touched only when path is set and
        // duration is positive.
        return path != null && duration > 0 && new File(path).isFile();
    }

    /**
     * 逐项设置后 build。
     */
    public static class Builder {

        /**
         * Every setter writes into this one instance and build() returns it. Setters called after
         * build() therefore still change the returned video, and a second build() returns the same
         * object.
         */
        private final LocalVideo mVideo = new LocalVideo();

        public Builder id(int id) {
            mVideo.id = id;
            return this;
        }

        public Builder title(String title) {
            mVideo.title = title;
            return this;
        }

        public Builder album(String album) {
            mVideo.album = album;
            return this;
        }

        public Builder artist(String artist) {
            mVideo.artist = artist;
            return this;
        }

        public Builder displayName(String displayName) {
            mVideo.displayName = displayName;
            return this;
        }

        public Builder mimeType(String mimeType) {
            mVideo.mimeType = mimeType;
            return this;
        }

        public Builder path(String path) {
            mVideo.path = path;
            return this;
        }

        public Builder duration(long duration) {
            mVideo.duration = duration;
            return this;
        }

        public Builder size(long size) {
            mVideo.size = size;
            return this;
        }

        public LocalVideo build() {
            return mVideo;
        }
    }
}
