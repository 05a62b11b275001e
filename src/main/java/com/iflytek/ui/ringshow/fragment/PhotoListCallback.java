/*
 * Bridges the photo list's actions to RingShowPhotosFragment's big-image pager, keeping the
 * selected photo and the pager page in step.
 */
package com.iflytek.ui.ringshow.fragment;

import com.iflytek.ui.ringshow.PhotoActionListener;

/**
 * 配图列表的操作：点击切换大图，删除同步大图，添加时弹出选择来源。
 */
final class PhotoListCallback implements PhotoActionListener {

    private final RingShowPhotosFragment fragment;

    PhotoListCallback(RingShowPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(int position) {
        RingShowPhotosFragment.onPhotoSelected(fragment, position);
        // onPhotoSelected is called even for an out-of-range position; only the pager move is
        // skipped then.
        if (position >= 0 && position < fragment.pagerAdapter.getCount()) {
            fragment.photoPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPhotoRemove(int position) {
        // Removes the path from the pager's own list only when the index is valid, then redraws
        // the pager so its pages match.
        if (position >= 0 && position < fragment.pagerAdapter.photoPaths.size()) {
            fragment.pagerAdapter.photoPaths.remove(position);
            fragment.pagerAdapter.notifyDataSetChanged();
        }
        // After removal, re-selects whatever index the list adapter reports as selected, so list
        // and pager point at the same photo again.
        RingShowPhotosFragment.onPhotoSelected(fragment, fragment.photoListAdapter.selectedPosition);
        fragment.updateDefaultPhotoVisibility();
    }

    @Override
    public void onAddPhoto() {
        RingShowPhotosFragment.showPhotoSourceDialog(fragment);
    }
}
