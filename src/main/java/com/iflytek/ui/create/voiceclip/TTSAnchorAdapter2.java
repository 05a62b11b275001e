/*
 * Feeds a RecyclerView with one row per TTS template plus one trailing feedback row. Binding fills
 * each row's name and avatar, highlights the row whose index equals selectedPosition, and gives
 * the row's base view a click listener. The listener is cached in that view's tag, and each bind
 * updates its position and template, which is null for the feedback row.
 */
package com.iflytek.ui.create.voiceclip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.ttstemplate.TTSTemplate;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;

import java.util.List;

/**
 * tts 主播选择列表
 */
public class TTSAnchorAdapter2 extends RecyclerView.Adapter {
    /**
     * Index of the highlighted row, compared with the bound position in onBindViewHolder; 0 marks
     * the first template, or the feedback row when there are no templates. A change shows only on
     * rows that are bound again.
     */
    public int selectedPosition = 0;
    private List<TTSTemplate> templates;
    private Context context;
    AnchorSelectListener listener;

    public TTSAnchorAdapter2(Context context, List<TTSTemplate> anchors, AnchorSelectListener l) {
        this.context = context;
        templates = anchors;
        listener = l;
    }

    @Override
    public int getItemCount() {
        // Row count is the template count plus one, so 3 templates give 4 rows (positions 0 to 2
        // are templates, 3 is feedback), and a null or empty list gives a single feedback row.
        int i = 0;
        if(templates != null && !templates.isEmpty()) {
            i = templates.size();
        }
        // one extra item for the feedback entry
        i++;
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.creat_new_text_anchor_item, null);
        return new AnchorViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnchorViewHolder viewHolder = (AnchorViewHolder) holder;
        TTSTemplate template = null;
        // The last position, or any position when templates is null, is the feedback row; with an
        // empty list, position 0 lands here because it equals size 0.
        if(templates == null || position == templates.size()) {
            viewHolder.nameText.setText("意见反馈");
            ImageLoader.displayResource(viewHolder.avatarImage, R.drawable.feedbak_tts);
        } else {
            template = templates.get(position);
            viewHolder.nameText.setText(template.name);
            ImageLoader.displayUrl(viewHolder.avatarImage, template.simg, ImageLoader.DEFAULT_IMAGE_OPTION);
        }
        // Both the text colour and the cover image are set in either branch, so a recycled view
        // never keeps the highlight of the row it showed before.
        if(position == selectedPosition) {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.taoring_tab_sel_color));
            viewHolder.coverImage.setImageResource(R.drawable.anchor_select_sel);
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.coverImage.setImageResource(R.drawable.anchor_select_nor);
        }
        if(viewHolder != null) {
            // Reusing the listener stored in the view's tag avoids a new object per bind;
            // overwriting position and template each time makes a click report the row the view
            // currently shows.
            AnchorItemClickListener clickListener = (AnchorItemClickListener) viewHolder.baseView.getTag(R.id.adapter_clike_listener_tag);
            if (clickListener == null) {
                clickListener = new AnchorItemClickListener(this);
                viewHolder.baseView.setTag(R.id.adapter_clike_listener_tag, clickListener);
            }
            clickListener.position = position;
            clickListener.template = template;
            viewHolder.baseView.setOnClickListener(clickListener);
        }
    }

    /**
     * Looks up the four child views once when the holder is created, so binding only sets their
     * content.
     */
    public static class AnchorViewHolder extends RecyclerView.ViewHolder {
        View baseView;
        SimpleDraweeView avatarImage;
        TextView nameText;
        ImageView coverImage;
        final TTSAnchorAdapter2 adapter;
        public AnchorViewHolder(TTSAnchorAdapter2 adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            baseView = itemView.findViewById(R.id.base_view);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.anchor_img);
            nameText = (TextView) itemView.findViewById(R.id.anchor_name);
            coverImage = (ImageView) itemView.findViewById(R.id.anchor_img_cover);
        }
    }

}
