package com.iflytek.crop;

/**
 * The date heading above a group of photos.
 */
public class PhotoTitle {
    final String date;

    public PhotoTitle(String date) {
        this.date = date;
    }
}
