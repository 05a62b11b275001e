/*
 * Binds each resource to a recycled row: image, description, formatted time, and a play button
 * shown only for albums with a video. Every bind replaces both click listeners, so a tap always
 * reports the row's current position and item. clickListener is read at tap time and may be set or
 * changed after binding.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryhomeres.KuRingResItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * The KuRing resources: picture, description and time; an album with a video shows a play button.
 * Taps go to clickListener.
 */
public class KuRingResAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<KuRingResItem> mItems;
    /**
     * Public and read on each tap. While it is null, taps are ignored.
     */
    public KuRingResClickListener clickListener;

    public KuRingResAdapter(Context context, List<KuRingResItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView, however, expect a non-null list.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null mAlbumItem or an empty video URL hides the button rather than failing.
     */
    private static boolean hasVideo(KuRingResItem item) {
        return item.isAlbum() && item.mAlbumItem != null && StringUtils.isNotEmpty(item.mAlbumItem.mVideoUrl);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.kuring_res_item, parent, false);
        // Final so both listeners report the item bound now, not whatever the recycled view showed
        // before.
        final KuRingResItem item = mItems.get(position);
        ImageLoader.display((ImageView) view.findViewById(R.id.kuring_res_image), item.mImgUrl);
        ((TextView) view.findViewById(R.id.kuring_res_desc)).setText(item.mResDesc);
        ((TextView) view.findViewById(R.id.kuring_res_time)).setText(StringUtils.formatTime(item.mCreatedTime));
        View play = view.findViewById(R.id.kuring_res_play_video);
        // Set on every bind because rows are recycled. GONE means rows without a video reserve no
        // space for the button.
        play.setVisibility(hasVideo(item) ? View.VISIBLE : View.GONE);
        // Set even when hidden; a GONE view receives no taps.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickPlayVideo(position, item);
                }
            }
        });
        // The play button handles its own tap, so tapping it does not also open the detail.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickDetail(position, item);
                }
            }
        });
        return view;
    }
}
