/*
 * Adapter over a list of RingShowItem rows, built on the same row layout as the works adapter.
 * Each row view and its header carry their current position as a tag. A single onClick for the
 * whole adapter reads that tag and chooses between the user page and the detail page of
 * RingShowItemListener.
 */
package com.iflytek.ui.ringshow;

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
 * 鲜花榜：名次、作者、配图、秀名和鲜花数。点作者打开主页，点其它地方打开详情。
 */
public class RingShowRankAdapter extends BaseAdapter implements View.OnClickListener {

    private final List<RingShowItem> items;
    private final RingShowItemListener listener;

    public RingShowRankAdapter(List<RingShowItem> items, RingShowItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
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
        // Listeners and the hidden status view are set only when a row is inflated. Recycled rows
        // keep them, so only the data is rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ringshow_list_item, parent, false);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.rs_header).setOnClickListener(this);
            convertView.findViewById(R.id.rs_status).setVisibility(View.GONE);
        }
        RingShowItem item = getItem(position);
        View header = convertView.findViewById(R.id.rs_header);
        // Tags are reset on every bind because recycled views move between positions, and onClick
        // reads them.
        convertView.setTag(Integer.valueOf(position));
        header.setTag(Integer.valueOf(position));
        ImageLoader.loadImage((SimpleDraweeView) convertView.findViewById(R.id.rs_user_pic), item.userPic);
        ((TextView) convertView.findViewById(R.id.rs_user_name)).setText(item.userName);
        // Only the first background image is shown. A missing or empty list gives null, which
        // clears the image view.
        String image = item.bgImgs != null && !item.bgImgs.isEmpty() ? item.bgImgs.get(0) : null;
        // Network images are swapped for their compressed URL; other paths are used as they are.
        if (image != null && StringUtil2.isNetworkImage(image)) {
            image = StringUtil2.getCompressedImageUrl(image);
        }
        ImageLoader.displayUri((SimpleDraweeView) convertView.findViewById(R.id.rs_image), image);
        ((TextView) convertView.findViewById(R.id.rs_name)).setText((position + 1) + ". " + (item.rsName != null ? item.rsName : ""));
        TextView content = (TextView) convertView.findViewById(R.id.rs_content);
        content.setText(item.content);
        // Empty content hides the line, so rows without text take no space.
        content.setVisibility(item.content == null || item.content.length() == 0 ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.rs_count)).setText((item.flowers != null ? item.flowers : "0") + "朵鲜花");
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Taps with no listener, or on a view without an Integer tag, are ignored.
        if (listener == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (Integer) v.getTag();
        // A tap on the header opens the user page. Any other tapped view, meaning the row itself,
        // opens the detail.
        if (v.getId() == R.id.rs_header) {
            listener.openUserPage(position);
        } else {
            listener.openRingShowDetail(position);
        }
    }
}
