/*
 * List adapter for the flower ranking. An optional total row comes first, built only when total is
 * non-empty. It is followed by one row per giver, and clicks on giver rows go to the listener.
 * Both row kinds share one layout and one click handler; which is which is told by the view's tag.
 */
package com.iflytek.ui.ringshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistory;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * 送花榜：第一行是收到的鲜花总数（有时），之后每行一位送花的人：名次、头像、昵称和送的朵数。
 */
public class PresentRecordAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * 点了某个送花的人。
     */
    public interface PresentRecordItemListener {
        void onItemClick(RingShowPresentHistory item);
    }

    private final Context context;
    private final String total;
    private final List<RingShowPresentHistory> records;
    private final PresentRecordItemListener listener;

    public PresentRecordAdapter(Context context, String total, List<RingShowPresentHistory> records,
            PresentRecordItemListener listener) {
        this.context = context;
        this.total = total;
        this.records = records;
        this.listener = listener;
    }

    /**
     * With total "35" there is one header row; with a null or empty total there is none, and every
     * row is a giver.
     */
    private int headerCount() {
        return StringUtils.isNotEmpty((CharSequence) total) ? 1 : 0;
    }

    @Override
    public int getCount() {
        // A null records list counts as empty, leaving at most the header row.
        return headerCount() + (records == null ? 0 : records.size());
    }

    @Override
    public Object getItem(int position) {
        // With a header, position 0 returns the total string and position 3 returns
        // records.get(2).
        return position < headerCount() ? total : records.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ringshow_present_record_item, parent, false);
            // The click handler is set once when the row is inflated. A recycled row keeps it, and
            // onClick reads the row's current tag.
            convertView.setOnClickListener(this);
        }
        TextView rank = (TextView) convertView.findViewById(R.id.record_rank);
        SimpleDraweeView pic = (SimpleDraweeView) convertView.findViewById(R.id.record_pic);
        TextView name = (TextView) convertView.findViewById(R.id.record_name);
        TextView num = (TextView) convertView.findViewById(R.id.record_num);
        if (getItemViewType(position) == 0) {
            // The tag is cleared so a click on the total row is ignored even if the view once held
            // a giver.
            convertView.setTag(null);
            // Both row kinds share one layout, so each branch must set every visibility it relies
            // on when a view is recycled.
            rank.setVisibility(View.GONE);
            pic.setVisibility(View.GONE);
            name.setText("共收到" + total + "朵鲜花");
            num.setText("");
            return convertView;
        }
        RingShowPresentHistory item = (RingShowPresentHistory) getItem(position);
        convertView.setTag(item);
        rank.setVisibility(View.VISIBLE);
        pic.setVisibility(View.VISIBLE);
        // The rank counts from 1 among givers only; with a header, position 1 shows rank 1.
        rank.setText(String.valueOf(position - headerCount() + 1));
        ImageLoader.loadImage(pic, item.img);
        name.setText(item.name);
        // A missing count shows as "0朵".
        num.setText((item.num != null ? item.num : "0") + "朵");
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof RingShowPresentHistory) {
            listener.onItemClick((RingShowPresentHistory) v.getTag());
        }
    }
}
