/*
 * Binds each ring of a suit to a ring_detail_ring_item row and passes every tap in a row on to the
 * SuitRingCallback. The owner drives the rows through the public fields. openMenuPosition picks
 * the one expanded row. downloadState and the two download sizes decide whether that row shows its
 * menu or its pause/resume control. playPosition together with playItem decides the play label.
 * The setters for the open row, the download state and the progress call notifyDataSetChanged, so
 * every visible row is bound again from these fields.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * The rings of a suit: title and singer, play; the open ring shows its menu (colour ring, set,
 * share, comment) or, while it downloads, the pause/resume button; a ring set shows "已设置" or
 * "设置失败".
 */
public class SuitRingAdapter extends BaseAdapter {

    /**
     * While this is null, the click listener in getView drops every tap.
     */
    public SuitRingCallback suitRingCallback;
    public List<SuitItem.SuitRing> ringList;
    public int selectedPosition = -1;
    /**
     * This row gets the stop label only while playItem is also non-null; -1 marks no row.
     */
    public int playPosition = -1;
    /**
     * -1 means no row is expanded, so no row shows either the menu or the download control.
     */
    public int openMenuPosition = -1;
    public PlayableItem playItem;
    /** 0 none, 1 downloading, 2 paused. */
    public int downloadState;
    /** Bytes of the open ring downloaded so far, and its size; 0 and 0 before the first report. */
    public int downloadedSize;
    public int downloadTotal;

    private final Context context;

    /**
     * A null suit leaves ringList null, and getCount then reports zero rows.
     */
    public SuitRingAdapter(Context context, ListView listView, SuitItem suit) {
        this.context = context;
        this.ringList = suit != null ? suit.mRingList : null;
    }

    public void setOpenMenuPosition(int position) {
        // Moving the menu to another row resets downloadState to 0, so the new row shows its menu
        // and not the old row's download control. Setting the same row again keeps the current
        // state.
        if (openMenuPosition != position) {
            downloadState = 0;
        }
        openMenuPosition = position;
        notifyDataSetChanged();
    }

    public void setDownloadState(int state) {
        downloadState = state;
        notifyDataSetChanged();
    }

    /** The open ring's download reached current of total bytes; shown on its pause/resume button. */
    public void updateDownloadProgress(int current, int total) {
        downloadedSize = current;
        downloadTotal = total;
        notifyDataSetChanged();
    }

    public void setPlayPosition(int position) {
        // This setter does not call notifyDataSetChanged, so the play label changes only at the
        // next rebind.
        playPosition = position;
    }

    @Override
    public int getCount() {
        return ringList != null ? ringList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this expects ringList to be set and the position to be in range.
        return ringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Turns mSetStatus into the index label: 1 and 2 get the two texts below, and any other value,
     * 0 included, gets an empty label.
     */
    private static String status(int setStatus) {
        switch (setStatus) {
        case 1:
            return "已设置";
        case 2:
            return "设置失败";
        default:
            return "";
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every view below is set again on each bind, so
        // nothing carries over from the ring it showed before.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ring_detail_ring_item, parent, false);
        SuitItem.SuitRing ring = ringList.get(position);
        ((TextView) view.findViewById(R.id.ring_detail_index)).setText(status(ring.mSetStatus));
        ((TextView) view.findViewById(R.id.ring_detail_title)).setText(ring.mResName);
        ((TextView) view.findViewById(R.id.ring_detail_singer)).setText(ring.mSingerName);
        ((TextView) view.findViewById(R.id.ring_detail_play)).setText(
                position == playPosition && playItem != null ? "停止" : "播放");
        // Only the open row shows anything extra: the menu while downloadState is 0, the control
        // otherwise. The two never show together.
        boolean open = position == openMenuPosition;
        view.findViewById(R.id.ring_detail_menu).setVisibility(open && downloadState == 0 ? View.VISIBLE : View.GONE);
        // In a suit the third menu entry sets the ring as phone ring, alarm and notification at once.
        TextView oneStep = (TextView) view.findViewById(R.id.ring_detail_download);
        oneStep.setVisibility(View.VISIBLE);
        oneStep.setText("一键设置");
        TextView control = (TextView) view.findViewById(R.id.ring_detail_download_ctrl);
        control.setVisibility(open && downloadState != 0 ? View.VISIBLE : View.GONE);
        // For 512 of 2048 bytes: 512 * 100 / 2048 = 25, shown as " 25%". The 100L makes the
        // product a long, so sizes above about 21 MB cannot overflow an int. Before the first
        // report the total is 0 and no percent is shown.
        String percent = downloadTotal > 0 ? " " + (int) (downloadedSize * 100L / downloadTotal) + "%" : "";
        // State 1 offers pause; 2, or any other non-zero state, offers resume.
        control.setText((downloadState == 1 ? "暂停下载" : "继续下载") + percent);
        // One listener is made per bind and captures this row's position. It picks the callback by
        // the id of the tapped view, and a tap on the row outside the listed buttons opens the
        // menu.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suitRingCallback == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.ring_detail_play) {
                    suitRingCallback.onClickPlayRing(position);
                } else if (id == R.id.ring_detail_colorring) {
                    suitRingCallback.onClickSetColorRing(position);
                } else if (id == R.id.ring_detail_set) {
                    suitRingCallback.onClickDownload(position);
                } else if (id == R.id.ring_detail_download) {
                    suitRingCallback.onClickSetRingOneStep(position);
                } else if (id == R.id.ring_detail_share) {
                    suitRingCallback.onClickShare(position);
                } else if (id == R.id.ring_detail_comment) {
                    suitRingCallback.onClickComment(position);
                } else if (id == R.id.ring_detail_download_ctrl) {
                    suitRingCallback.onClickDownloadCtrl(position);
                } else {
                    suitRingCallback.onClickOpenRingMenu(position);
                }
            }
        };
        view.setOnClickListener(click);
        // The listener goes on each button as well as on the row, so a tap on a button reaches
        // that button's own callback and not the row's.
        int[] ids = { R.id.ring_detail_play, R.id.ring_detail_colorring, R.id.ring_detail_set, R.id.ring_detail_download,
                R.id.ring_detail_share, R.id.ring_detail_comment, R.id.ring_detail_download_ctrl };
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(click);
        }
        return view;
    }
}
