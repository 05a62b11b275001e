/*
 * Backs a list of voice-change choices, one row per entry plus a placeholder row at the end, each
 * showing a title and picture. The owner sets the selected row, the item being previewed and a
 * loading flag; getView styles the selected row from these, asking the app's PlayerService whether
 * that item is playing to choose a pause or start icon.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ImageLoader;
import com.iflytek.voicechange.VoiceChangeDataItem;

import java.util.List;

public class VoicerChangeAdapter  extends BaseAdapter {
    private Context mContext;
    private List<? extends VoiceChangeAdapter.VoiceChangeDataInterface> mList;
    private LayoutInflater mInflater;
    private int mSelectedPos = 0;
    private int mItemWidth = 0;
    private PlayableItem mPlayItem;
    private boolean mShowLoading;

    public VoicerChangeAdapter(Context context, List<? extends VoiceChangeAdapter.VoiceChangeDataInterface> list, int nItemWidth) {
        mContext = context;
        mList = list;
        mItemWidth = nItemWidth;
        mInflater = LayoutInflater.from(MyApplication.getInstance());
    }

    /**
     * Only stores the item; rows change on the next redraw, such as one triggered by
     * notifyDataSetChanged.
     */
    public void setPlayItem(PlayableItem item) {
        mPlayItem = item;
    }

    /**
     * Like setPlayItem, this takes effect only when the rows are redrawn.
     */
    public void setShowLoading(boolean bShow) {
        mShowLoading = bShow;
    }

    @Override
    public int getCount() {
        // One more than the list size, so a list of 5 gives positions 0 to 5 with 5 as the
        // placeholder; a null or empty list gives no rows at all, placeholder included.
        return mList != null && !mList.isEmpty() ? mList.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        // Recycled rows keep their ViewHolder2 in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.voicer_changer_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.voicer_img);
            holder.name = (TextView) convertView.findViewById(R.id.voicer_name);
            holder.cover = (ImageView) convertView.findViewById(R.id.voicer_img_cover);
            holder.loading = (ProgressBar) convertView.findViewById(R.id.loading_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // The extra last position shows a placeholder entry
        VoiceChangeAdapter.VoiceChangeDataInterface item;
        if (position < mList.size()) {
            item = mList.get(position);
        } else {
            item = new PlaceholderItem(this);
        }

        holder.name.setText(item.getTitle());
        // Resource pictures are resolved from their name into a URI, while HTTP pictures pass the
        // name straight to the loader as a path; any other type leaves the recycled image as it
        // was.
        if (item.getPicType() == VoiceChangeAdapter.VoiceChangeDataInterface.PIC_TYPE_RESOURCE) {
            ImageLoader.displayImage(holder.image, VoiceChangeDataItem.getPicUri(mContext, item.getPicName()));
        } else if (item.getPicType() == VoiceChangeAdapter.VoiceChangeDataInterface.PIC_TYPE_HTTP) {
            String path = item.getPicName();
            loadImage(holder.image, path, position);
        }

        if (position == mSelectedPos) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.taoring_tab_sel_color));
            holder.cover.setBackgroundResource(R.drawable.create_record_play_voicer_bg);
            // While loading, the progress bar takes the place of the cover icon on the selected
            // row.
            if (mShowLoading) {
                holder.cover.setVisibility(View.GONE);
                holder.loading.setVisibility(View.VISIBLE);
            } else {
                holder.cover.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);

                boolean bPlay = false;

                if (mPlayItem != null) {
                    PlayerService service = MyApplication.getInstance().getPlayerService();
                    if (null != service) {
                        PlayableItem item2 = service.currentItem;
                        PlayState state = service.playbackEngine.getPlayState();
                        // Pause shows only when the service's current item is the very same object
                        // as mPlayItem and the engine reports PLAYING; with no service or no play
                        // item the start icon shows.
                        if (mPlayItem == item2 && state == PlayState.PLAYING) {
                            bPlay = true;
                        }
                    }
                }

                if (bPlay) {
                    holder.cover.setImageResource(R.drawable.btn_create_record_play_voicer_pause);
                } else {
                    holder.cover.setImageResource(R.drawable.btn_create_record_play_voicer_start);
                }
            }
        } else {
            // Every non-selected row resets colour, cover and progress bar, since a recycled view
            // may still carry the selected row's styling.
            holder.name.setTextColor(mContext.getResources().getColor(R.color.anchor_name_nor));
            holder.cover.setBackgroundResource(R.drawable.transparent_background);
            holder.cover.setImageResource(R.drawable.transparent_background);
            holder.cover.setVisibility(View.VISIBLE);
            holder.loading.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void loadImage(SimpleDraweeView image, String path, int position) {

        ImageLoader.displayImage(image, path);
    }

    public void setSelectPos(int nPos) {
         // Ignores out-of-range positions and the current selection, so a redraw is requested only
         // on a real change; the placeholder position can also be selected.
         if (nPos >= 0 && nPos < getCount() && nPos != mSelectedPos) {
             mSelectedPos = nPos;
             notifyDataSetChanged();
         }
    }

    public void onDestroy() {
    }

    @Override
    protected void finalize() throws Throwable {
        onDestroy();
        super.finalize();
    }
}
