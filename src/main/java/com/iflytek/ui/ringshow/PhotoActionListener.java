/*
 * Callbacks from the photo list; the int positions are indexes into that list.
 */
package com.iflytek.ui.ringshow;

/**
 * 配图列表上的操作：点击某张照片、删除某张照片、点击添加。
 */
public interface PhotoActionListener {

    void onPhotoClick(int position);

    void onPhotoRemove(int position);

    void onAddPhoto();
}
