/*
 * One folder row: its cover picture path, bucket id, display name and picture count.
 */
package com.iflytek.crop;

/**
 * One picture folder (bucket) of the media store: the newest picture in it, its id, name and the
 * number of pictures.
 */
public class AlbumInfo {
    String path;
    String bucketId;
    String bucketName;
    int count;
}
