/*
 * Backs a list whose optional first row shows the current show and whose remaining rows show
 * recommended ones. Position mapping goes through headerCount(): every position-based method
 * shifts by one when current is set. Rows reuse one layout, filled differently by item type, and a
 * single click listener reads the row position from the view tag.
 */
package com.iflytek.smartcall.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电秀更换推荐：第一行是当前的来电秀（有时），其后是推荐的秀。
 */
public class RecommendAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * 点了一行：当前来电秀（NetShowBean）或推荐的秀（RingShowItem）。
     */
    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Never null: both the constructor and setData replace null with an empty list.
     */
    private List<RingShowItem> items;
    /**
     * When non-null it occupies position 0 and shifts every recommendation down by one.
     */
    private NetShowBean current;

    public RecommendAdapter(Context context, ArrayList<RingShowItem> items, OnItemClickListener listener, ListView listView,
            NetShowBean current) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<RingShowItem>();
        this.listener = listener;
        this.current = current;
    }

    public void setData(ArrayList<RingShowItem> items, NetShowBean current) {
        this.items = items != null ? items : new ArrayList<RingShowItem>();
        this.current = current;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return current != null ? 1 : 0;
    }

    @Override
    public int getCount() {
        return headerCount() + items.size();
    }

    @Override
    public Object getItem(int position) {
        // With current set, position 0 returns current and position 3 returns items.get(2);
        // without it, position 3 returns items.get(3).
        return position < headerCount() ? current : items.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listener and status-view hiding are set once at inflation; recycled views keep both.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ringshow_list_item, parent, false);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.rs_status).setVisibility(View.GONE);
        }
        // Rebinding updates the tag, so a recycled view reports its newest position when clicked.
        convertView.setTag(Integer.valueOf(position));
        View header = convertView.findViewById(R.id.rs_header);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.rs_image);
        TextView name = (TextView) convertView.findViewById(R.id.rs_name);
        TextView content = (TextView) convertView.findViewById(R.id.rs_content);
        TextView count = (TextView) convertView.findViewById(R.id.rs_count);
        Object item = getItem(position);
        // The two item types toggle the same views, so each branch must set header and content
        // visibility, or a recycled row would keep the other type's state.
        if (item instanceof NetShowBean) {
            NetShowBean bean = (NetShowBean) item;
            header.setVisibility(View.GONE);
            ImageLoader.displayUri(image, bean.poster);
            name.setText(bean.name);
            content.setText("当前来电秀");
            content.setVisibility(View.VISIBLE);
            // Cleared so a recycled recommendation row's count text does not show on the
            // current-show row.
            count.setText("");
        } else {
            RingShowItem show = (RingShowItem) item;
            header.setVisibility(View.VISIBLE);
            ImageLoader.loadImage((SimpleDraweeView) convertView.findViewById(R.id.rs_user_pic), show.userPic);
            ((TextView) convertView.findViewById(R.id.rs_user_name)).setText(show.userName);
            // Uses the first background image, or null when there are none.
            ImageLoader.displayUri(image, show.bgImgs != null && !show.bgImgs.isEmpty() ? show.bgImgs.get(0) : null);
            name.setText(show.rsName);
            content.setText(show.content);
            content.setVisibility(show.content == null || show.content.length() == 0 ? View.GONE : View.VISIBLE);
            // A missing csnum shows as "0人在用".
            count.setText((show.csnum != null ? show.csnum : "0") + "人在用");
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            // Guards against a tag from a stale binding pointing past the end after the data
            // shrank.
            if (position < getCount()) {
                listener.onItemClick(getItem(position), position);
            }
        }
    }
}
