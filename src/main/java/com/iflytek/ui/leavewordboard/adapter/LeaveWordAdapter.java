/*
 * Feeds an expandable list in which each group is one LeaveWord and its children are that word's
 * loaded replies. When the server count rewordcntInt is larger than the number of loaded replies,
 * one extra leading child is added that opens the whole thread. Rows are recycled, so each bind
 * resets text, visibility, background and click listeners. All clicks go to the
 * WordActionListener, which may be null.
 */
package com.iflytek.ui.leavewordboard.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * 留言板列表：每组是一条留言，子项是已加载的回复；回复没有加载全时第一项是“查看全部”
 */
public class LeaveWordAdapter extends BaseExpandableListAdapter {

    /**
     * 留言列表中各处的点击
     */
    public interface WordActionListener {
        void onUserClick(String userid);

        void onReplyClick(View triggerView, LeaveWord leaveword);

        void onWordClick(LeaveWord leaveword);

        void onReReplyClick(View triggerView, LeaveWord word, ReLeaveWord reword);
    }

    private final Context context;
    private List<LeaveWord> words;
    private final String targetId;
    private final WordActionListener listener;
    /**
     * The gender icon is 14dp, converted once to pixels and used for both its width and height.
     */
    private final int genderSize;

    public LeaveWordAdapter(Context context, List<LeaveWord> words, String targetId, WordActionListener listener) {
        this.context = context;
        this.words = words;
        this.targetId = targetId;
        this.listener = listener;
        this.genderSize = DensityUtils.dip2px(14.0F, context);
    }

    /**
     * The caller's list is kept by reference, not copied, and the list is redrawn at once.
     */
    public final void setData(List<LeaveWord> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list shows zero groups.
        return words == null ? 0 : words.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position outside the list yields no children instead of throwing.
        if (words == null || groupPosition < 0 || groupPosition >= words.size()) {
            return 0;
        }
        LeaveWord word = words.get(groupPosition);
        // Example: rewordcntInt 5 with 2 loaded replies gives 3 children, one "查看全部" row plus 2
        // replies; rewordcntInt 2 with 2 loaded gives 2 children.
        return word.rewordcntInt > word.reWordsSize() ? word.reWordsSize() + 1 : word.reWordsSize();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return words.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is just its position; getChildView reads the reply itself from the
        // word.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.leavewordboard_group_item, null);
        }
        // New listener closures are made on every bind, so a recycled row always acts on the word
        // now shown and not on the one it showed before.
        final LeaveWord word = words.get(groupPosition);
        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.author_icon);
        ImageView vip = (ImageView) convertView.findViewById(R.id.vip);
        TextView name = (TextView) convertView.findViewById(R.id.author_name);
        TextView time = (TextView) convertView.findViewById(R.id.create_time);
        TextView content = (TextView) convertView.findViewById(R.id.comment_text);
        final View comment = convertView.findViewById(R.id.comment);
        ImageLoader.loadImage(icon, word.uspic);
        vip.setVisibility(word.isVip() ? View.VISIBLE : View.GONE);
        // An empty nickname hides the name along with its gender icon.
        if (StringUtils.isNotEmpty((CharSequence) word.usnm)) {
            name.setVisibility(View.VISIBLE);
            name.setText(word.usnm);
            ViewHelper.setGenderIcon(name, word.getGender(), genderSize, genderSize);
        } else {
            name.setVisibility(View.GONE);
        }
        time.setText(StringUtils.formatTime(word.ctime));
        content.setText(word.cnt);
        convertView.findViewById(R.id.authoricon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(word.usid);
                }
            }
        });
        View.OnClickListener detail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWordClick(word);
                }
            }
        };
        content.setOnClickListener(detail);
        // A tap on the text or anywhere on the row opens the word's detail.
        convertView.setOnClickListener(detail);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The comment view is passed on as the trigger, for example to place a reply
                    // box.
                    listener.onReplyClick(comment, word);
                }
            }
        });
        // A word that is not visible is private: the lock icon shows and the private background is
        // used.
        convertView.findViewById(R.id.privateimg).setVisibility(word.isVisible() ? View.GONE : View.VISIBLE);
        convertView.setBackgroundResource(word.isVisible() ? R.drawable.leaveword_public_color
                : R.drawable.leaveword_private_color);
        convertView.findViewById(R.id.delete).setVisibility(View.GONE);
        // The group's divider shows only when no replies are loaded; otherwise the last reply row
        // draws it (line2).
        convertView.findViewById(R.id.line).setVisibility(word.reWordsSize() > 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.leavewordboard_child_item, null);
        }
        final TextView text = (TextView) convertView.findViewById(R.id.recomment);
        final LeaveWord word = words.get(groupPosition);
        int index = childPosition;
        // Example: rewordcntInt 5 with 2 loaded replies: child 0 gets index -1 and becomes the
        // "查看全部" row, child 1 shows reply 0, and child 2 shows reply 1.
        if (word.rewordcntInt > word.reWordsSize()) {
            // The first child links to the whole thread.
            index = childPosition - 1;
        }
        if (index < 0) {
            // A recycled reply row may still have LinkMovementMethod, so it is cleared for this
            // plain row.
            text.setMovementMethod(null);
            text.setText("查看全部");
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWordClick(word);
                    }
                }
            });
        } else {
            final ReLeaveWord reword = word.mReList.get(index);
            // The three listeners handle taps on the reply's author, on the user being replied to,
            // and on the reply itself.
            CharSequence sequence = reword.format(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(reword.usid);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(reword.belvdusid);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReReplyClick(text, word, reword);
                    }
                }
            }, text, R.color.releaveword_text_color, R.color.releaveword_user_color, "#e0e0e0", "#e0e0e0");
            text.setClickable(true);
            // LinkMovementMethod lets the clickable parts of the formatted text receive taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setText(sequence);
            // This removes a "查看全部" listener left over on a recycled view; clicks now go through
            // the links in the text.
            text.setOnClickListener(null);
        }
        // line2 shows only under the last loaded reply; when no replies are loaded, the "查看全部"
        // row's index of -1 equals size - 1, so it shows there.
        convertView.findViewById(R.id.line2).setVisibility(index == word.reWordsSize() - 1 ? View.VISIBLE : View.GONE);
        convertView.setBackgroundResource(word.isVisible() ? R.drawable.leaveword_public_color
                : R.drawable.leaveword_private_color);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child is selectable; every tap is handled by listeners on its views.
        return false;
    }
}
