/*
 * Binds the star zone's rings to rows and forwards every tap, with its position and ring, to a
 * StarZoneItemListener. The page keeps playing, selection and download state in the public fields.
 * The setters only store values, so changes appear after notifyDataSetChanged. Only the selected
 * row shows the menu or the download control, and this control shows no percentage.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * The star zone's rings: title and singer, play, praise (with its count), more; the selected ring
 * shows its menu (colour ring, set, share) or, while it downloads, the pause/resume button.
 */
public class StarZoneAdapter extends BaseAdapter {

    /** 0 none, 1 downloading, 2 paused. */
    public int downloadState;
    /**
     * Non-null while something plays. Together with playingIndex, it decides whether a row shows
     * the stop label.
     */
    public PlayableItem playItem;
    public int playingIndex = -1;
    public int selectedIndex = -1;

    private final Context context;
    private final List<RingResItem> items;
    private final StarZoneItemListener listener;

    public StarZoneAdapter(Context context, List<RingResItem> items, ListView listView, StarZoneItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setDownloadState(int state) {
        downloadState = state;
    }

    public void setPlayingIndex(int index) {
        playingIndex = index;
    }

    public void setSelectedIndex(int index) {
        // Moving the selection to another row clears the download state, so the new row opens with
        // its menu rather than the old row's pause or resume control. Selecting the same row again
        // keeps the state.
        if (selectedIndex != index) {
            downloadState = 0;
        }
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.star_zone_ring_item, parent, false);
        final RingResItem item = items.get(position);
        ((TextView) view.findViewById(R.id.star_zone_ring_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.star_zone_ring_singer)).setText(item.mSinger);
        ((TextView) view.findViewById(R.id.star_zone_ring_play)).setText(
                position == playingIndex && playItem != null ? "停止" : "播放");
        // Kept final so the click listener can hand this exact view to onClickPraise, which can
        // then change the icon in place.
        final ImageView praise = (ImageView) view.findViewById(R.id.star_zone_ring_praise);
        praise.setImageResource(item.mIsPraised ? R.drawable.btn_setwork_praised : R.drawable.ring_praise);
        ((TextView) view.findViewById(R.id.star_zone_ring_praise_count)).setText(String.valueOf(item.mPraiseTimes));
        boolean selected = position == selectedIndex;
        // State 0 shows the menu on the selected row. States 1 and 2 show the control instead,
        // labelled pause for 1 and resume for 2.
        view.findViewById(R.id.star_zone_ring_menu).setVisibility(selected && downloadState == 0 ? View.VISIBLE : View.GONE);
        TextView control = (TextView) view.findViewById(R.id.star_zone_ring_download_ctrl);
        control.setVisibility(selected && downloadState != 0 ? View.VISIBLE : View.GONE);
        control.setText(downloadState == 1 ? "暂停下载" : "继续下载");

        // Built again on each bind, so a recycled row reports its current position and ring.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.star_zone_ring_play) {
                    listener.onClickPlay(position, item);
                } else if (id == R.id.star_zone_ring_praise) {
                    listener.onClickPraise(position, item, praise);
                } else if (id == R.id.star_zone_ring_more) {
                    listener.onClickMore(position, item);
                } else if (id == R.id.star_zone_ring_colorring) {
                    listener.onClickSetColorRing(position, item);
                } else if (id == R.id.star_zone_ring_set) {
                    listener.onClickSetRing(position, item);
                } else if (id == R.id.star_zone_ring_share) {
                    listener.onClickShare(position, item);
                } else if (id == R.id.star_zone_ring_download_ctrl) {
                    listener.onClickDownloadCtrl(position, item);
                } else {
                    // Any other view, here the row itself, counts as a tap on the ring.
                    listener.onClickRingItem(position, item);
                }
            }
        };
        view.setOnClickListener(click);
        // Every id must exist in star_zone_ring_item, or setting its listener throws on a null
        // view.
        int[] ids = { R.id.star_zone_ring_play, R.id.star_zone_ring_praise, R.id.star_zone_ring_more,
                R.id.star_zone_ring_colorring, R.id.star_zone_ring_set, R.id.star_zone_ring_share,
                R.id.star_zone_ring_download_ctrl };
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(click);
        }
        return view;
    }
}
