/*
 * Feeds the reply list of a message-detail page, one formatted ReLeaveWord per row. Taps on a
 * reply's author, on the user being replied to, or on the reply itself go to the
 * ReplyActionListener. All rows share one background, chosen by whether the original word is
 * private.
 */
package com.iflytek.ui.leavewordboard.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.List;

/**
 * 留言详情中的回复列表；背景跟着原留言是否私密
 */
public class ReplyAdapter extends BaseAdapter {

    /**
     * 回复列表中的点击
     */
    public interface ReplyActionListener {
        void onUserClick(String userId);

        void onReplyClick(View view, ReLeaveWord word);
    }

    private final Context context;
    /**
     * The list is public and is read again on every getCount and getView call.
     */
    public List<ReLeaveWord> replies;
    /**
     * The privacy flag is fixed at construction and colours every row the same way.
     */
    private final boolean isPrivate;
    private final ReplyActionListener listener;

    public ReplyAdapter(Context context, List<ReLeaveWord> replies, boolean isPrivate, ReplyActionListener listener) {
        this.context = context;
        this.replies = replies;
        this.isPrivate = isPrivate;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.leavewordboard_child_item, null);
        }
        final TextView text = (TextView) convertView.findViewById(R.id.recomment);
        final ReLeaveWord word = replies.get(position);
        if (word != null) {
            // Three tap targets: the reply's author, the user being replied to, and the reply
            // itself (passed together with its TextView).
            CharSequence sequence = word.format(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(word.usid);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(word.belvdusid);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReplyClick(text, word);
                    }
                }
            }, text, R.color.releaveword_text_color, R.color.releaveword_user_color, "#e0e0e0", "#e0e0e0");
            text.setClickable(true);
            // Links in the formatted text need LinkMovementMethod to receive taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setText(sequence);
            // The row's own click listener is cleared so taps reach the links only.
            text.setOnClickListener(null);
        }
        // Rows never show the lower divider in this list.
        convertView.findViewById(R.id.line2).setVisibility(View.GONE);
        convertView.setBackgroundResource(isPrivate ? R.drawable.leaveword_private_color
                : R.drawable.leaveword_public_color);
        return convertView;
    }
}
