/*
 * Opens the tapped folder's photo list by passing the folder's bucket id to AlbumFragment.
 */
package com.iflytek.crop;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped folder's photos.
 */
public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumFragment fragment;

    public AlbumItemClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumInfo info = (AlbumInfo) parent.getItemAtPosition(position);
        // A row whose adapter item is null is ignored.
        if (info != null) {
            AlbumFragment.openBucket(fragment, info.bucketId);
        }
    }
}
