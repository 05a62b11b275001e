/*
 * Shows a list of ReLeaveWord replies, one row per reply, each row a single formatted TextView
 * whose click handlers report back through OnReLeaveWordListener. The owner passes in the list, a
 * privacy flag and a listener. replaceData swaps in a new list. Rows are recycled through a
 * ChildHolder kept in each row's tag.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.ClickableLinkMovement;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.ArrayList;

/**
 * 留言二级评论adapter
 */
public class LeaveWordDetailAdapter extends BaseAdapter
{
    
    private Context mContext;
    /**
     * Held by reference, so changes the owner makes to this same list appear after
     * notifyDataSetChanged. It may be null, which getCount turns into zero rows.
     */
    private ArrayList<ReLeaveWord> mRewords;
    
    /**
     * Fixed at construction; it picks the background of every row.
     */
    private boolean mPrivate;
    /**
     * May be null; each click handler checks it before calling.
     */
    LeaveWordDetailAdapter.OnReLeaveWordListener mListener;
    
    public interface OnReLeaveWordListener {
        void onClickAuthor(String userId);
        
        void onReleaveWordClick(View view, ReLeaveWord reword);
    }
    
    /**
     * Stored in the row's tag so findViewById runs only when a row is first inflated.
     */
    class ChildHolder {
        public TextView mReCommentTv;
        public View mLine1;
        public View mLine2;
    }
    
    public LeaveWordDetailAdapter(Context context, ArrayList<ReLeaveWord> rewords, boolean mPrivate,
            LeaveWordDetailAdapter.OnReLeaveWordListener listener) {
        this.mContext = context;
        this.mRewords = rewords;
        this.mPrivate = mPrivate;
        mListener = listener;
    }
    
    public void replaceData(ArrayList<ReLeaveWord> rewords) {
        this.mRewords = rewords;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mRewords != null ? mRewords.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        // A row is inflated only when there is no recycled view; otherwise the holder saved in its
        // tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.leavewordboard_child_item, null);
            holder = new ChildHolder();
            holder.mReCommentTv = (TextView)convertView.findViewById(R.id.recomment);
            holder.mLine1 = convertView.findViewById(R.id.line1);
            holder.mLine2 = convertView.findViewById(R.id.line2);
            
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder)convertView.getTag();
        }
        // position is below getCount, so the list is non-null here.
        final ReLeaveWord word = (ReLeaveWord)mRewords.get(position);
        if (word != null) {
            // format gets three click handlers, the target TextView, two colour resources and two
            // colour strings, and returns the text to show. The handlers report, in order, the
            // reply's usid, its belvdusid, and the text view together with the whole reply.
            CharSequence cs =
                    word.format(mContext, new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickAuthor(word.usid);
                            }
                            
                        }
                    }, new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickAuthor(word.belvdusid);
                            }
                        }
                    }, new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onReleaveWordClick(holder.mReCommentTv, word);
                            }
                        }
                    }, holder.mReCommentTv, R.color.releaveword_text_color, R.color.releaveword_user_color,
                            "#e0e0e0", "#e0e0e0");
            holder.mReCommentTv.setClickable(true);
            holder.mReCommentTv.setMovementMethod(new ClickableLinkMovement());
            holder.mReCommentTv.setText(cs);
            // Clearing the view's own listener leaves the handlers built into cs as the text's
            // only click handling.
            holder.mReCommentTv.setOnClickListener(null);
        }
        
        holder.mLine2.setVisibility(View.GONE);
        // Set on every bind because a recycled row keeps whatever background it had before.
        if (mPrivate == true) {
            convertView.setBackgroundResource(R.drawable.leaveword_private_color);
        } else {
            convertView.setBackgroundResource(R.drawable.leaveword_public_color);
        }
        
        return convertView;
        
    }
    
}
