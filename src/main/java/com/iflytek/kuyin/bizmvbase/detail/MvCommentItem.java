/*
 * Comment row in the MV detail list; it renders the comment with String.valueOf, so any object
 * shows as its text form.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.kuyin.bizmvbase.R;

/**
 * MV评论列表的一条评论
 */
public class MvCommentItem extends RecyclerView.ViewHolder {
    public static final int LAYOUT_ID = R.layout.biz_mv_comment_item;

    private TextView mContentTv;
    private MvDetailPresenter mPresenter;

    public MvCommentItem(View itemView) {
        super(itemView);
        mContentTv = (TextView) itemView.findViewById(R.id.comment_content_tv);
    }

    public void setPresenter(MvDetailPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * A null comment shows the literal text null, because the parameter is typed Object.
     */
    public void refreshView(Object comment, int position, int total) {
        mContentTv.setText(String.valueOf(comment));
    }
}
