/*
 * Carries one video wallpaper's id, cover and video paths and a source type. The int-id
 * constructor stores the id as its decimal string, so 7 becomes "7".
 */
package com.iflytek.corebusiness.model;

import java.io.Serializable;

/**
 * 一个视频壁纸：编号、封面、视频文件和来源（1 为本地视频）。
 */
public class WallpaperItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String coverPath;
    public String videoPath;
    public int type;

    public WallpaperItem() {
    }

    public WallpaperItem(String id, String coverPath, String videoPath, int type) {
        this.id = id;
        this.coverPath = coverPath;
        this.videoPath = videoPath;
        this.type = type;
    }

    public WallpaperItem(int id, String coverPath, String videoPath, int type) {
        this(String.valueOf(id), coverPath, videoPath, type);
    }
}
