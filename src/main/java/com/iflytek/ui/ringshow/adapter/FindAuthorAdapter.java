/*
 * Feeds author rows to a list view and routes taps on them back to the page. getView inflates a
 * row only once and registers this adapter as the click listener on the row, the avatar and the
 * follow button. On every bind it tags all three views with the current position as an Integer.
 * onClick reads that tag and picks an OnAuthorItemListener method by view id, so click handling
 * depends on the tags set in getView. highlightKey and listener are public fields read at bind and
 * click time, so a new highlightKey shows only after the list is rebound.
 */
package com.iflytek.ui.ringshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * 找人的结果：头像、昵称（搜索词高亮）、作品和粉丝数、关注按钮。
 */
public class FindAuthorAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    /**
     * Held by reference as passed in; getCount reports 0 when it is null.
     */
    private final List<AuthorItem> authors;
    /** 昵称里要高亮的搜索词 */
    public String highlightKey;
    public OnAuthorItemListener listener;

    public FindAuthorAdapter(Context context, List<AuthorItem> authors) {
        this.context = context;
        this.authors = authors;
    }

    @Override
    public int getCount() {
        return authors == null ? 0 : authors.size();
    }

    @Override
    public AuthorItem getItem(int position) {
        return authors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are attached only when a row is first inflated and stay on recycled rows,
        // which is why the position travels in view tags instead of being captured here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ringshow_find_author_item, parent, false);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.fa_pic).setOnClickListener(this);
            convertView.findViewById(R.id.fa_follow).setOnClickListener(this);
        }
        AuthorItem author = getItem(position);
        // One boxed Integer is shared by the row, the avatar and the follow button, so onClick
        // gets the same position whichever of them is tapped.
        Integer tag = Integer.valueOf(position);
        convertView.setTag(tag);
        SimpleDraweeView pic = (SimpleDraweeView) convertView.findViewById(R.id.fa_pic);
        pic.setTag(tag);
        ImageLoader.loadImage(pic, author.mUserPic);
        ((TextView) convertView.findViewById(R.id.fa_name)).setText(highlight(author.mUserName));
        ((TextView) convertView.findViewById(R.id.fa_desc)).setText("作品 " + (author.mWorkCount != null ? author.mWorkCount : "0")
                + "  粉丝 " + (author.mFansCount != null ? author.mFansCount : "0"));
        TextView follow = (TextView) convertView.findViewById(R.id.fa_follow);
        follow.setTag(tag);
        // The label mirrors mIsUserLiked at bind time; nothing in this adapter changes that flag.
        follow.setText(author.mIsUserLiked ? "已关注" : "+关注");
        return convertView;
    }

    /**
     * Only the first occurrence found by indexOf is colored. For example, name "abcab" with key
     * "ab" colors characters 0 and 1 and leaves the second "ab" plain. A null name yields empty
     * text, and an empty key or one not in the name yields the plain name.
     */
    private CharSequence highlight(String name) {
        if (name == null) {
            return "";
        }
        if (StringUtils.isEmpty((CharSequence) highlightKey) || !name.contains(highlightKey)) {
            return name;
        }
        SpannableString ss = new SpannableString(name);
        int start = name.indexOf(highlightKey);
        // The span end is exclusive, so start + key length covers exactly the matched characters.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#07ba4e")), start, start + highlightKey.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View v) {
        // A view with no Integer tag has never been bound, so it is ignored, as is every click
        // while no listener is set.
        if (listener == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (Integer) v.getTag();
        // A tag can be stale if the list shrank after the row was bound; such clicks are dropped
        // instead of reading past the end.
        if (position >= getCount()) {
            return;
        }
        AuthorItem author = getItem(position);
        // The row's own view carries neither id, so a tap on it falls through to onAuthorClick.
        if (v.getId() == R.id.fa_pic) {
            listener.onAuthorPicClick(position, author);
        } else if (v.getId() == R.id.fa_follow) {
            listener.onLikeClick(position, author);
        } else {
            listener.onAuthorClick(position, author);
        }
    }
}
