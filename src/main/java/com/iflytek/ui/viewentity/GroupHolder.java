/*
 * Holds the subviews of one board entry row (avatar area, VIP badge, name, time, private mark,
 * delete and comment buttons, text and divider) so a recycled row skips the lookups.
 */
package com.iflytek.ui.viewentity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class GroupHolder
{
    public View mHeadView;
    public SimpleDraweeView mHeadImgIv;
    public ImageView mHeadVipIv;
    public TextView mAuthorNameTv;
    public TextView mCreateTimeTv;
    public View mPrivateIv;
    public View mDeleteBtn;
    public View mCommentBtn;
    public TextView mContentTv;
    public View mLine;
}
