/*
 * List adapter for ring shows. Each row shows the author, the first image, the name, the mood, and
 * either the flower count or the creation time. Locally published shows also get a status line.
 * Row clicks open a show through the listener, and clicks on a failed status line ask for a retry.
 * The row height measured while binding feeds getHeaderHeight's estimate.
 */
package com.iflytek.ui.ringshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声秀列表：作者、配图、秀名、心情、鲜花和评论数；本地正在发布或发布失败的秀显示状态，失败的可点重试。
 */
public class RingShowAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final RingShowClickListener listener;
    private List<RingShowItem> items;

    /** 每项是否显示作者栏 */
    public boolean withHeader = true;
    /** 最新排行：显示发布时间而不是鲜花数 */
    public boolean isNewRank = false;
    /** 自己的秀：私密的在秀名后标出 */
    public boolean showBadge = false;
    /** 在秀名前显示名次 */
    private final boolean showRankIndex;

    /**
     * Starts at 120dp in pixels and is replaced by the height of the last row that has been laid
     * out.
     */
    private int itemHeight;

    public RingShowAdapter(Context context, ListView listView, List<RingShowItem> items, RingShowClickListener listener) {
        this(context, context, listView, items, listener, false);
    }

    public RingShowAdapter(Context context, Context activity, ListView listView, List<RingShowItem> items,
            RingShowClickListener listener, boolean showRankIndex) {
        // A non-null activity context is used for inflating, otherwise the plain context.
        this.context = activity != null ? activity : context;
        // A null list is replaced by an empty one, so getCount and getItem never see null.
        this.items = items != null ? items : new ArrayList<RingShowItem>();
        this.listener = listener;
        this.showRankIndex = showRankIndex;
        itemHeight = DensityUtils.dip2px(120.0F, this.context);
    }

    public void setItems(List<RingShowItem> items) {
        this.items = items != null ? items : new ArrayList<RingShowItem>();
        notifyDataSetChanged();
    }

    /**
     * 列表内容的高度（各项高度之和，用最近量到的一项的高度估算）。
     */
    public int getHeaderHeight() {
        // With 5 items and a measured row of 300 px this returns 1500.
        return getCount() * itemHeight;
    }

    @Override
    public int getCount() {
        return items.size();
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
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ringshow_list_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
            // The status line has its own click handler; it is told apart from row clicks by its
            // id in onClick.
            holder.status.setOnClickListener(this);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RingShowItem item = getItem(position);
        // The position is rewritten on every bind, so a recycled row's click reports the item it
        // shows now.
        holder.position = position;
        holder.status.setTag(item);

        holder.header.setVisibility(withHeader ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(holder.userPic, item.userPic);
        holder.userName.setText(item.userName);
        // Only the first image is shown; a network image is swapped for its compressed url, while
        // other paths are used as is.
        String image = item.bgImgs != null && !item.bgImgs.isEmpty() ? item.bgImgs.get(0) : null;
        if (image != null && StringUtil2.isNetworkImage(image)) {
            image = StringUtil2.getCompressedImageUrl(image);
        }
        ImageLoader.displayUri(holder.image, image);
        String name = item.rsName != null ? item.rsName : "";
        if (showBadge && item.isPrivate()) {
            name += "（私密）";
        }
        // With showRankIndex, the item at position 2 named "Song" shows "3. Song".
        holder.name.setText(showRankIndex ? (position + 1) + ". " + name : name);
        if (StringUtils.isNotEmpty((CharSequence) item.content)) {
            holder.content.setText(item.content);
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        if (isNewRank) {
            // The newest ranking shows the creation time in place of the flower count; a missing
            // value shows as empty, or as "0" flowers.
            holder.count.setText(item.createTime != null ? item.createTime : "");
        } else {
            holder.count.setText((item.flowers != null ? item.flowers : "0") + "朵鲜花");
        }

        // Status is shown only for local shows that are still publishing or have failed; every
        // other row hides it.
        if (item.mIsLoc && item.mReleaseStatus == RingShowItem.RELEASESTATUS_ING) {
            holder.status.setText("正在发布…");
            holder.status.setVisibility(View.VISIBLE);
        } else if (item.mIsLoc && item.mReleaseStatus == RingShowItem.RELEASESTATUS_FAILED) {
            holder.status.setText("发布失败，点击重试");
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        // getHeight is 0 until the row has been laid out, so only recycled views update the
        // estimate.
        if (convertView.getHeight() > 0) {
            itemHeight = convertView.getHeight();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.rs_status) {
            RingShowItem item = (RingShowItem) v.getTag();
            // Clicks on the status line retry only a failed show; "publishing" clicks do nothing.
            if (item != null && item.mReleaseStatus == RingShowItem.RELEASESTATUS_FAILED) {
                listener.onClickRingShowRetry(item);
            }
            return;
        }
        Holder holder = (Holder) v.getTag();
        // The position is checked against the current count, since the list may have shrunk since
        // the row was bound.
        if (holder != null && holder.position < getCount()) {
            RingShowItem item = getItem(holder.position);
            // 本地还没发布成功的秀在服务端没有详情。
            if (!item.mIsLoc || item.mReleaseStatus == RingShowItem.RELEASESTATUS_SUCCESS) {
                listener.onClickRingShow(item, holder.position);
            }
        }
    }

    /**
     * Row views looked up once per inflated row, plus the position of the item last bound to it.
     */
    static final class Holder {
        final View header;
        final SimpleDraweeView userPic;
        final TextView userName;
        final SimpleDraweeView image;
        final TextView name;
        final TextView content;
        final TextView count;
        final TextView status;
        int position;

        Holder(View view) {
            header = view.findViewById(R.id.rs_header);
            userPic = (SimpleDraweeView) view.findViewById(R.id.rs_user_pic);
            userName = (TextView) view.findViewById(R.id.rs_user_name);
            image = (SimpleDraweeView) view.findViewById(R.id.rs_image);
            name = (TextView) view.findViewById(R.id.rs_name);
            content = (TextView) view.findViewById(R.id.rs_content);
            count = (TextView) view.findViewById(R.id.rs_count);
            status = (TextView) view.findViewById(R.id.rs_status);
        }
    }
}
