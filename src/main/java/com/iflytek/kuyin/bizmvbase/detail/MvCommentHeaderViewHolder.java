/*
 * Header row of the MV comment list, showing the formatted comment count and one state line.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.kuyin.bizmvbase.R;

/**
 * MV评论列表的头部：评论数与加载状态（1 加载中，-1 加载完成，0 加载失败）
 */
public class MvCommentHeaderViewHolder extends RecyclerView.ViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_mv_comment_header;

    private TextView mCountTv;
    private TextView mStateTv;

    public MvCommentHeaderViewHolder(View itemView) {
        super(itemView);
        mCountTv = (TextView) itemView.findViewById(R.id.comment_count_tv);
        mStateTv = (TextView) itemView.findViewById(R.id.comment_state_tv);
    }

    /**
     * State 1 shows the loading text and 0 shows the failure text. For any other value, the empty
     * text shows when hasComment is false; otherwise the state line is hidden. Example: state -1
     * with no comments shows the empty text.
     */
    public void refreshView(long commentCount, int state, boolean hasComment) {
        // The count string resource is used as a format pattern, with the long count as its only
        // argument.
        mCountTv.setText(String.format(mCountTv.getContext().getString(R.string.biz_mv_comment_count), commentCount));
        if (state == 1) {
            mStateTv.setVisibility(View.VISIBLE);
            mStateTv.setText(R.string.biz_mv_comment_loading);
        } else if (state == 0) {
            mStateTv.setVisibility(View.VISIBLE);
            mStateTv.setText(R.string.biz_mv_comment_load_failed);
        } else if (!hasComment) {
            mStateTv.setVisibility(View.VISIBLE);
            mStateTv.setText(R.string.biz_mv_comment_empty);
        } else {
            mStateTv.setVisibility(View.GONE);
        }
    }
}
