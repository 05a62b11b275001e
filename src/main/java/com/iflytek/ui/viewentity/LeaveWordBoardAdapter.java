/*
 * Adapts a list of LeaveWord entries to an expandable list, with one group row per word and child
 * rows for its loaded ReLeaveWord replies. Group and child views are recycled through holder
 * objects stored as view tags. Each bind attaches fresh click listeners that capture the word or
 * reply being shown. When a word reports more replies than it holds, child rows shift down by one
 * so the first child becomes a link to the full thread. User actions go to the
 * OnLeaveWordBoardListener, and replaceData swaps in a new list and triggers a redraw.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ClickableLinkMovement;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.ViewHelper;

import java.util.ArrayList;

/**
 * Child positions seen by the list and reply indexes differ by one whenever the extra full-thread
 * row is present, so getChildrenCount and getChildView must agree on that offset.
 */
public class LeaveWordBoardAdapter extends BaseExpandableListAdapter
{
    /**
     * Backing list; it may be null, which the counting methods report as zero groups.
     */
    private ArrayList<LeaveWord> mWords;
    private Context mContext;
    /**
     * 14 dip converted to pixels for the current screen, used as both the width and the height of
     * the gender icon.
     */
    private int mGenderWidth;
    private String mUserId;
    /**
     * May be null, so every callback below checks it before calling.
     */
    OnLeaveWordBoardListener mListener;
    
    public LeaveWordBoardAdapter(Context context, ArrayList<LeaveWord> words, String userId, OnLeaveWordBoardListener listener)
    {
        mContext = context;
        mWords = words;
        mUserId = userId;
        mListener = listener;
        mGenderWidth = DensityUtils.dip2px(14.0F, context);
    }

    /**
     * Replaces the list reference without copying it and refreshes all rows; passing null empties
     * the board.
     */
    public void replaceData(ArrayList<LeaveWord> words)
    {
        mWords = words;
        notifyDataSetChanged();
    }
    
    @Override
    public int getGroupCount()
    {
        if(null == mWords)
            return 0;
        else 
            return mWords.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Out-of-range positions and a null list yield no children instead of throwing.
        if(null == mWords || groupPosition < 0 || groupPosition >= mWords.size())
            return 0;
        
        LeaveWord word = mWords.get(groupPosition);
        // An extra first row links to the full thread when not all replies are loaded
        if(word.rewordcntInt > word.reWordsSize())
        {
            // For example, rewordcntInt 5 with 3 loaded replies gives 4 rows, one link row plus 3
            // replies; with 3 of 3 loaded it gives exactly 3.
            return word.reWordsSize() + 1;
        }
        else
            return word.reWordsSize() ;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        // Returns the position itself, not the LeaveWord; getChild likewise returns only the child
        // position.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupHolder holder;
        // A new row is inflated and its subviews looked up once; a recycled row reuses the holder
        // stored in its tag.
        if(convertView == null)
        {
            // Inflated without a parent, so layout parameters declared on the row's root are not
            // generated here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.leavewordboard_group_item,null);
            holder = new GroupHolder();
            
            holder.mHeadView = convertView.findViewById(R.id.authoricon_layout);
            holder.mHeadImgIv = (SimpleDraweeView)convertView.findViewById(R.id.author_icon);
            holder.mHeadVipIv = (ImageView)convertView.findViewById(R.id.vip);
            holder.mAuthorNameTv  = (TextView)convertView.findViewById(R.id.author_name);
            holder.mCreateTimeTv  = (TextView)convertView.findViewById(R.id.create_time);
            holder.mDeleteBtn = convertView.findViewById(R.id.delete);
            holder.mCommentBtn = convertView.findViewById(R.id.comment);
            holder.mContentTv  = (TextView)convertView.findViewById(R.id.comment_text);
            holder.mPrivateIv  = convertView.findViewById(R.id.privateimg);
            holder.mLine  = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupHolder)convertView.getTag();
        }
        // The word is final so the listeners created below capture it; they are rebuilt on every
        // bind, so a recycled row reports the word it now shows.
        final LeaveWord word = mWords.get(groupPosition);
        // When the entry is null, binding is skipped and the view is returned as it was.
        if(null != word)
        {
            ImageLoader.display(holder.mHeadImgIv, word.uspic);
            if(word.isVip())
            {
                holder.mHeadVipIv.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mHeadVipIv.setVisibility(View.GONE);
            }
            
            // The name and gender icon appear only for a non-empty name; otherwise the whole name
            // view is hidden.
            if(StringUtils.isNotEmpty((CharSequence) word.usnm))
            {
                holder.mAuthorNameTv.setVisibility(View.VISIBLE);
                holder.mAuthorNameTv.setText(word.usnm);
                ViewHelper.setGenderIcon(holder.mAuthorNameTv, word.getGender(), mGenderWidth, mGenderWidth);
            }
            else
            {
                holder.mAuthorNameTv.setVisibility(View.GONE);
            }
            
            holder.mCreateTimeTv.setText(StringUtils.formatTime(word.ctime));
            holder.mContentTv.setText(word.cnt);
            // Tapping the avatar area reports the word author's usid.
            holder.mHeadView.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if(null != mListener)
                    {
                        mListener.onClickAuthor(word.usid);
                    }
                }
            });
            
            // Tapping the content text and tapping anywhere else on the row both open the word's
            // detail.
            holder.mContentTv.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if(null != mListener)
                    {
                        mListener.onLeaveWordDetail(word);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if(null != mListener)
                    {
                        mListener.onLeaveWordDetail(word);
                    }
                }
            });
            // A word that is not visible gets the private icon and the private background;
            // getChildView applies the same background so its reply rows match.
            if (!word.isVisible())
            {
                holder.mPrivateIv.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.leaveword_private_color);
            }
            else
            {
                holder.mPrivateIv.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.drawable.leaveword_public_color);
            }
            // The button view itself is passed along with the word to onLeaveWordComment.
            final View mCommentBtn = holder.mCommentBtn;
            holder.mCommentBtn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                { 
                    if(null != mListener)
                    {
                        mListener.onLeaveWordComment(mCommentBtn, word);
                    }
                }
            });
            holder.mDeleteBtn.setVisibility(View.GONE);
            // The divider shows only when the word holds no loaded replies.
            if(word.reWordsSize() > 0)
            {
                holder.mLine.setVisibility(View.GONE);
            }
            else
            {
                holder.mLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // The holder is final because the third reply listener below hands its text view to
        // onReleaveWordClick.
        final ChildHolder holder;
        if(convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.leavewordboard_child_item,null);
            holder = new ChildHolder();
            holder.mReCommentTv  = (TextView)convertView.findViewById(R.id.recomment);
            holder.mLine1  = convertView.findViewById(R.id.line1);
            holder.mLine2  = convertView.findViewById(R.id.line2);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildHolder)convertView.getTag();
        }
        final LeaveWord word = mWords.get(groupPosition);
        if(null != word)
        {
            if(word.rewordcntInt > word.reWordsSize())
            {
                // Shifts the list's child position to a reply index: child 0 becomes -1, the link
                // row, and child 1 becomes reply 0.
                childPosition = childPosition - 1;
                if(childPosition == -1)
                {
                    // The link row shows a fixed label and opens the word's detail when tapped.
                    String text = "查看全部";
                    holder.mReCommentTv.setText(text);
                    holder.mReCommentTv.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            if(null != mListener)
                            {
                                mListener.onLeaveWordDetail(word);
                            }
                        }
                    });
                }
            }
            
            // Reached for reply rows with or without the shift; the link row's -1 fails this test
            // and keeps the text set above.
            if(childPosition >= 0 && childPosition < word.reWordsSize())
            {
                final ReLeaveWord reWord = word.mReList.get(childPosition);
                if(null != reWord)
                {
                   // format receives three listeners: the first reports the reply's usid, the
                   // second its belvdusid, and the third passes the reply with its word and text
                   // view to onReleaveWordClick; the two color resources and two color strings are
                   // also handed to it.
                   CharSequence sequence = reWord.format(mContext, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(null != mListener)
                            {
                                mListener.onClickAuthor(reWord.usid);
                            }
                        }
                    },
                      new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(null != mListener)
                            {
                                mListener.onClickAuthor(reWord.belvdusid);
                            }
                        }
                    },
                      new OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            if(null != mListener)
                            {
                                mListener.onReleaveWordClick(holder.mReCommentTv, word, reWord);
                            }
                        }
                    },holder.mReCommentTv,
                      R.color.releaveword_text_color, R.color.releaveword_user_color, "#e0e0e0", "#e0e0e0");
                   holder.mReCommentTv.setClickable(true);
                   holder.mReCommentTv.setMovementMethod(new ClickableLinkMovement());
                   holder.mReCommentTv.setText(sequence);
                   // Clears a listener that a recycled link row may have left on this text view,
                   // so the view no longer carries the full-thread handler.
                   holder.mReCommentTv.setOnClickListener(null);
                }
            }
            // The bottom divider marks the last reply: with 3 replies it shows on reply index 2;
            // with the link row and no loaded replies, -1 equals 0 - 1, so the lone link row shows
            // it too.
            if(childPosition == word.reWordsSize() - 1)
            {
                holder.mLine2.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mLine2.setVisibility(View.GONE);
            }
            // Uses the same private or public background choice as the word's group row.
            if (!word.isVisible())
            {
                convertView.setBackgroundResource(R.drawable.leaveword_private_color);
            }
            else
            {
                convertView.setBackgroundResource(R.drawable.leaveword_public_color);
            }
        }
        return convertView;
    }

    /**
     * Children cannot be selected; taps on them are handled only by the listeners on each row's
     * text view.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    /**
     * Callbacks the board raises for user actions; each call site checks that mListener is set.
     */
    public interface OnLeaveWordBoardListener
    {
        public void onLeaveWordDetail(LeaveWord leaveWord);
        public void onReleaveWordClick(View v, LeaveWord leaveWord, ReLeaveWord releaveWord);
        public void onLeaveWordComment(View v, LeaveWord leaveWord);
        /**
         * Receives the usid of a word or reply, or a reply's belvdusid.
         */
        public void onClickAuthor(String userId);
        public void onLeaveWordDelete(LeaveWord leaveWord);
    }
}
