/*
 * Adapter over a user's works that reuses the ring show row layout with the author header and
 * content hidden. It adds a release status line for shows that exist only locally. The position
 * tag on each row drives onClick, which retries a failed local release, opens a released show, or
 * does nothing while a release is still in progress.
 */
package com.iflytek.ui.ringshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil2;

import java.util.List;

/**
 * 用户作品页的铃声秀列表：配图、秀名和鲜花数；本地发布失败的秀可点重试。
 */
public class RingShowWorkAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final List<RingShowItem> items;
    private final RingShowClickListener2 listener;

    public RingShowWorkAdapter(Context context, List<RingShowItem> items, RingShowClickListener2 listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public RingShowItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The click listener and the hidden views are set only on inflation; recycled rows keep
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ringshow_list_item, parent, false);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.rs_header).setVisibility(View.GONE);
            convertView.findViewById(R.id.rs_content).setVisibility(View.GONE);
        }
        RingShowItem item = getItem(position);
        // The position tag is rewritten on every bind because a recycled row now stands for a
        // different item.
        convertView.setTag(Integer.valueOf(position));
        // Only the first background image is used, and it is compressed when it is a network URL.
        // No images gives null.
        String image = item.bgImgs != null && !item.bgImgs.isEmpty() ? item.bgImgs.get(0) : null;
        if (image != null && StringUtil2.isNetworkImage(image)) {
            image = StringUtil2.getCompressedImageUrl(image);
        }
        ImageLoader.displayUri((SimpleDraweeView) convertView.findViewById(R.id.rs_image), image);
        ((TextView) convertView.findViewById(R.id.rs_name)).setText(item.rsName);
        ((TextView) convertView.findViewById(R.id.rs_count)).setText((item.flowers != null ? item.flowers : "0") + "朵鲜花");
        TextView status = (TextView) convertView.findViewById(R.id.rs_status);
        // Status text appears only for local items: failed items show a retry prompt and items in
        // progress show a publishing note. Every other item hides the line, which also resets a
        // recycled row that showed a status.
        if (item.mIsLoc && item.mReleaseStatus == RingShowItem.RELEASESTATUS_FAILED) {
            status.setText("发布失败，点击重试");
            status.setVisibility(View.VISIBLE);
        } else if (item.mIsLoc && item.mReleaseStatus == RingShowItem.RELEASESTATUS_ING) {
            status.setText("正在发布…");
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (Integer) v.getTag();
        // A tag can outlive a list that has shrunk, so positions past the end are ignored instead
        // of failing in getItem.
        if (position >= getCount()) {
            return;
        }
        RingShowItem item = getItem(position);
        // A failed local item goes to retry.
        if (item.mIsLoc && item.mReleaseStatus == RingShowItem.RELEASESTATUS_FAILED) {
            listener.onClickRingShowRetry(item);
        } else if (!item.mIsLoc || item.mReleaseStatus == RingShowItem.RELEASESTATUS_SUCCESS) {
            listener.onClickRingShow(position);
        }
    }
}
