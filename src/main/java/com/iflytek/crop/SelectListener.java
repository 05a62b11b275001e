package com.iflytek.crop;

/**
 * Told when a photo of the picked strip is tapped or removed, by its position.
 */
public interface SelectListener {
    void onPhotoClick(int position);

    void onPhotoRemove(int position);
}
