/*
 * Binds a list of AlbumInfo folders to list rows that show the cover thumbnail, the folder name
 * and the picture count. Row views are reused when the list offers a recycled one.
 */
package com.iflytek.crop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;

import java.util.List;

/**
 * The picture folders: the newest picture, the name and the number of pictures.
 */
public class AlbumAdapter extends BaseAdapter {
    private final List<AlbumInfo> items;

    public AlbumAdapter(List<AlbumInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a folder only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Each call looks up the child
        // views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item, parent, false);
        }
        AlbumInfo info = items.get(position);
        ImageLoader.display((ImageView) convertView.findViewById(R.id.album_cover), "file://" + info.path,
                PhotoRowHolder.THUMB_SIZE, PhotoRowHolder.THUMB_SIZE);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(info.bucketName);
        ((TextView) convertView.findViewById(R.id.album_count)).setText(String.valueOf(info.count));
        return convertView;
    }
}
