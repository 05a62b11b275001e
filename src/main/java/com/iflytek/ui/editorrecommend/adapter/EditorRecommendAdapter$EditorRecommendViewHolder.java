package com.iflytek.ui.editorrecommend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Holds the views of one editor-recommend row: a large first slot, two smaller slots, a fourth
 * slot and the more button.
 */
public class EditorRecommendAdapter$EditorRecommendViewHolder extends RecyclerView.ViewHolder {
    public ImageView listenTimes1;
    public ImageView listenTimes2;
    final EditorRecommendAdapter adapter;
    public SimpleDraweeView img;
    public SimpleDraweeView imgLeft1;
    public SimpleDraweeView imgLeft2;
    public TextView des;
    public TextView desSub;
    public TextView des1;
    public TextView des2;
    public View item1;
    public View item2;
    public View item3;
    public View item4;
    public TextView listen1;
    public TextView listen2;
    public TextView more;
    public TextView share1;
    public TextView share2;
    public TextView title1;
    public TextView title2;
    public View videoPlay;
    public TextView videoTag1;
    public TextView videoTag2;

    public EditorRecommendAdapter$EditorRecommendViewHolder(EditorRecommendAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.item1 = view.findViewById(R.id.editor_recommend_item1);
        this.img = (SimpleDraweeView)view.findViewById(R.id.editor_recommend_item_img);
        this.des = (TextView)view.findViewById(R.id.editor_recommend_des);
        this.desSub = (TextView)view.findViewById(R.id.editor_recommend_des_sub);
        this.videoPlay = view.findViewById(R.id.editor_recommend_item_video_play);
        this.item2 = view.findViewById(R.id.editor_recommend_item2);
        this.imgLeft1 = (SimpleDraweeView)view.findViewById(R.id.editor_recommend_item_img_left1);
        this.title1 = (TextView)view.findViewById(R.id.editor_recommend_item_title1);
        this.des1 = (TextView)view.findViewById(R.id.editor_recommend_item_des1);
        this.listen1 = (TextView)view.findViewById(R.id.editor_recommend_item_listen1);
        this.share1 = (TextView)view.findViewById(R.id.editor_recommend_item_share1);
        this.videoTag1 = (TextView)view.findViewById(R.id.editor_recommend_item_video_tag1);
        this.listenTimes1 = (ImageView)view.findViewById(R.id.listen_times1);
        this.item3 = view.findViewById(R.id.editor_recommend_item3);
        this.imgLeft2 = (SimpleDraweeView)view.findViewById(R.id.editor_recommend_item_img_left2);
        this.title2 = (TextView)view.findViewById(R.id.editor_recommend_item_title2);
        this.des2 = (TextView)view.findViewById(R.id.editor_recommend_item_des2);
        this.listen2 = (TextView)view.findViewById(R.id.editor_recommend_item_listen2);
        this.share2 = (TextView)view.findViewById(R.id.editor_recommend_item_share2);
        this.videoTag2 = (TextView)view.findViewById(R.id.editor_recommend_item_video_tag2);
        this.listenTimes2 = (ImageView)view.findViewById(R.id.listen_times2);
        this.item4 = view.findViewById(R.id.editor_recommend_item4);
        this.more = (TextView)view.findViewById(R.id.editor_recommend_item_more);
        // Only the first slot is resized to the adapter's itemHeight. The view is freshly inflated
        // and not yet laid out, so editing its existing params object takes effect at first layout
        // without calling setLayoutParams. The holder must therefore be built after the adapter
        // sets itemHeight.
        ViewGroup.LayoutParams params = this.item1.getLayoutParams();
        if(params.height != adapter.itemHeight) {
            params.height = adapter.itemHeight;
        }

    }
}
