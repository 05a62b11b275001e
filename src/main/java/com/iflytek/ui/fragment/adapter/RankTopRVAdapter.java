/*
 * Binds a list of RankTop entries to rank cards, each showing a cover image, a formatted listen
 * count and up to three numbered work titles. Every item uses the single rank_top_item_layout
 * holder. Click handling goes through a RankTopClickListener2 that is cached in the base view's
 * tag and repointed at each bind, while the RankTopClickListener3 passed in is kept in listener.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.NumberUtils;

import java.util.List;

public class RankTopRVAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RankTop> tops;
    RankTopClickListener3 listener;

    /**
     * The list is stored as given, so later changes to it show up only after the caller notifies
     * the adapter.
     */
    public RankTopRVAdapter(Context context, List<RankTop> tops, RankTopClickListener3 listener) {
        this.context = context;
        this.tops = tops;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the view RecyclerView layout params without
        // attaching it.
        View view = LayoutInflater.from(context).inflate(R.layout.rank_top_item_layout, parent, false);

        return new RankTopViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankTopViewHolder viewHolder = (RankTopViewHolder) holder;
        RankTop top = tops.get(position);

        // A null entry skips all content binding; only the click listener is refreshed below.
        if (top != null) {
            ImageLoader.loadImage(viewHolder.coverImage, top.covimg);
            // 收听人数
            long val1 = NumberUtils.parseLong(top.listencount);
            String str = NumberFormatHelper.formatCount(val1);
            viewHolder.listenCountText.setText(str);

            // 作品
            List<RingResItem> ringResItems = top.works;
            if (ringResItems != null && !ringResItems.isEmpty()) {

                if (ringResItems.size() >= 3) {
                    viewHolder.firstWorkText.setVisibility(View.VISIBLE);
                    viewHolder.secondWorkText.setVisibility(View.VISIBLE);
                    viewHolder.thirdWorkText.setVisibility(View.VISIBLE);
                    // Each line is the rank number, two spaces and the title, for example "1  "
                    // followed by the first work's title.
                    String format = String.format("%1$s%2$s", "1  ", ringResItems.get(0).getTitle());
                    viewHolder.firstWorkText.setText(format);
                    format = String.format("%1$s%2$s", "2  ", ringResItems.get(1).getTitle());
                    viewHolder.secondWorkText.setText(format);
                    format = String.format("%1$s%2$s", "3  ", ringResItems.get(2).getTitle());
                    viewHolder.thirdWorkText.setText(format);
                } else if (ringResItems.size() >= 2) {
                    viewHolder.firstWorkText.setVisibility(View.VISIBLE);
                    viewHolder.secondWorkText.setVisibility(View.VISIBLE);
                    viewHolder.thirdWorkText.setVisibility(View.GONE);

                    String format = String.format("%1$s%2$s", "1  ", ringResItems.get(0).getTitle());
                    viewHolder.firstWorkText.setText(format);
                    format = String.format("%1$s%2$s", "2  ", ringResItems.get(1).getTitle());
                    viewHolder.secondWorkText.setText(format);
                } else {
                    viewHolder.firstWorkText.setVisibility(View.VISIBLE);
                    viewHolder.secondWorkText.setVisibility(View.GONE);
                    viewHolder.thirdWorkText.setVisibility(View.GONE);
                    String format = String.format("%1$s%2$s", "1  ", ringResItems.get(0).getTitle());
                    viewHolder.firstWorkText.setText(format);
                }
            } else {
                // A null or empty works list hides all three lines, so recycled text does not
                // show.
                viewHolder.firstWorkText.setVisibility(View.GONE);
                viewHolder.secondWorkText.setVisibility(View.GONE);
                viewHolder.thirdWorkText.setVisibility(View.GONE);
            }
        }

        // The listener is stored under a keyed tag so it does not clash with other tags on the
        // view. It is created once per view and then updated with the current position and entry.
        RankTopClickListener2 listener2 = (RankTopClickListener2) viewHolder.baseView.getTag(R.id.adapter_clike_listener_tag);
        if (listener2 == null) {
            listener2 = new RankTopClickListener2(this, position, top);
            viewHolder.baseView.setTag(R.id.adapter_clike_listener_tag, listener2);
        }
        listener2.update(position, top);
        viewHolder.baseView.setOnClickListener(listener2);


    }


    @Override
    public int getItemCount() {
        // Both a null list and an empty list report 0 items.
        return (tops == null || tops.isEmpty()) ? 0 : tops.size();
    }
}
