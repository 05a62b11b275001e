package com.iflytek.crop;

/**
 * One picture of an album as the photo grid shows it.
 */
public class PhotoItem {
    int id;
    String displayName;
    String path;
    String thumbPath;
    long modifiedTime;
    long size;
    boolean selected;

    /**
     * The thumbnail when the media store has one, else the picture itself, as a file URI.
     */
    public String getUri() {
        String file = thumbPath != null ? thumbPath : path;
        return file == null ? null : "file://" + file;
    }
}
