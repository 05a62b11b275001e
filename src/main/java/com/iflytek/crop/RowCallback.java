package com.iflytek.crop;

/**
 * Told when a photo of the grid is tapped; returns whether its selection changed.
 */
public interface RowCallback {
    boolean onPhotoClick(PhotoItem item);
}
