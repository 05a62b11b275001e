/*
 * Binds a list of AudioInfo entries to rows that each show a number, title and singer, plus a
 * hidden action menu that one row at a time can expand. Taps are not handled here but forwarded,
 * with the row position, to an OnDownloadRingClickListener. Three indexes hold the shared state:
 * the expanded row, the row just collapsed (so its close animation runs once) and the playing row.
 * setOpenIndex and setPlayingIndex change them and call notifyDataSetChanged, so getView redraws
 * every visible row from the new state.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.control.HideLayoutAnimation;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.control.ShowLayoutAnimation;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.AudioInfo;

import java.util.List;

public class UserDownloadListAdapter extends BaseAdapter {  
    /**
     * Receives every row and menu tap; the constructor may store null, which the title and play
     * handlers check for.
     */
    OnDownloadRingClickListener mListener;
    private List<AudioInfo> mItems;
    /**
     * Compared by reference with the player service's current item, so the caller must pass the
     * very object handed to the player.
     */
    private PlayableItem mPlayItem;
    private int mPlayingItem = -1;
    /**
     * Row whose action menu is expanded, or -1 for none; only that row gets menu click handlers.
     */
    private int mOpeningItem = -1;
    /**
     * Row that was expanded until the last open-index change; hideBILLayout animates it closed
     * once, then resets this to -1.
     */
    private int mHasOpenIndex = -1;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    
    /**
     * Caches the row's child views in the row's tag, so recycled rows skip repeated findViewById
     * lookups.
     */
    class ViewHolder {
        public View mTitleLayout;
        public TextView mIndexTV;
        public TextView mSingerTV;
        public MultiLineTextView mTitle;
        public PlayButton mPlayCtrl;
        
        public View mBLILayout;
        public View mBLIMenuLayout;
        public View mSetPhoneRingLayout;
        public View mSetSmsLayout;
        public View mSetAlarmLayout;
        public View mShareLayout;
        public View mDeleteLayout;
    }
    
    /**
     * Each callback gets the adapter position of the tapped row, which is also the index into the
     * item list.
     */
    public interface OnDownloadRingClickListener {
        public void onClickRingItem(int index);
        public void onClickPlay(int index);
        public void onClickOpen(int index);
        public void onClickSetPhonering(int index);
        public void onClickSetSms(int index);
        public void onClickSetAlarm(int index);
        public void onClickShare(int index);
        public void onClickDelete(int index);
    }
    
    public UserDownloadListAdapter(Context context, List<AudioInfo> items, 
            OnDownloadRingClickListener listener) {
        // Inflates from the application context rather than the passed context, which is kept
        // separately in mContext.
        mLayoutInflater = LayoutInflater.from(MyApplication.getInstance());
        mItems = items;
        mContext = context;
        mListener = listener;
    }
    
    @Override
    public int getCount() {
        // A null list reads as empty, so the list shows no rows instead of failing.
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ViewHolder initViewHolder(View convertView) {
        
        ViewHolder holder = new ViewHolder();
        
        holder.mTitleLayout = convertView.findViewById(R.id.ringitem_title_layout);
        holder.mPlayCtrl = (PlayButton) convertView.findViewById(R.id.ringitem_play_btn);
        holder.mIndexTV = (TextView) convertView.findViewById(R.id.ringitem_index);
        holder.mSingerTV = (TextView) convertView.findViewById(R.id.ringitem_singer);
        holder.mTitle = (MultiLineTextView) convertView.findViewById(R.id.ringitem_title);
        
        holder.mBLILayout = convertView.findViewById(R.id.work_business_layout);
        holder.mBLIMenuLayout = convertView.findViewById(R.id.work_menu_layout);
        
        holder.mSetPhoneRingLayout = convertView.findViewById(R.id.work_set_phonering);
        holder.mSetSmsLayout = convertView.findViewById(R.id.work_set_sms);
        holder.mSetAlarmLayout = convertView.findViewById(R.id.work_set_alarm);
        holder.mShareLayout = convertView.findViewById(R.id.work_share);
        holder.mDeleteLayout = convertView.findViewById(R.id.work_delete);
        
        return holder;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        
        // A null convertView means no recycled row exists, so a new one is inflated and its holder
        // is stored as the tag for later reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.my_download_item_layout, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // A final copy of the position lets the click handlers created for this row capture it.
        final int currPos = position;
        AudioInfo item = (AudioInfo) mItems.get(position);
        
        // Handlers are set again on each bind because a recycled row still carries the handlers of
        // the position it showed before.
        setOnClickListeners(holder, convertView, currPos);

        // Positions 999 and up display four-digit numbers (1000 and more), so they use 12sp
        // instead of 14sp to fit the same space.
        if (position >= 999) {
            holder.mIndexTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.mIndexTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        holder.mIndexTV.setText(String.valueOf(position+1));
        
        holder.mTitle.setMultiLinesText(item.getTitle(), -1, false, false);
        holder.mSingerTV.setText(item.mSinger);
        
        // Only the playing row shows round progress from the player's position; every other row
        // resets to the start icon, clearing state left by recycling.
        if (isPlaying(position)) {
            int progress = MyApplication.getInstance().getPlayerService().getPosition();
            holder.mPlayCtrl.showRoundProgress(progress);
        } else {
            holder.mPlayCtrl.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
        }
        holder.mPlayCtrl.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);

        // The expanded row shows its menu and its play control in place of the number; other rows
        // hide the menu and show the number.
        if (position == mOpeningItem) {
            showBLILayout(holder);
            showOrHidePlayBtn(holder, false);
        } else {
            hideBILLayout(holder, position);
            showOrHidePlayBtn(holder, true);
        }
        
        return convertView;
    }
    
    public int getOpenIndex() {
        return mOpeningItem;
    }
    
    public int getPlayingIndex() {
        return mPlayingItem;
    }
    
    public void setPlayItem(PlayableItem item) {
        mPlayItem = item;
    }
    
    /**
     * True only when this position is the stored playing index, the player service exists, its
     * state is PLAYING and its current item is the same object as mPlayItem. For example, a paused
     * player gives false, so the row shows the start icon.
     */
    private boolean isPlaying(int position) {
        if (mPlayingItem != position) {
            return false;
        }
        
        PlayerService pls = MyApplication.getInstance().getPlayerService();
        if (pls == null) {
            return false;
        }
        
        boolean ret = false;
        PlayState state = pls.playbackEngine.getPlayState();
        PlayableItem item = pls.currentItem;
        if (state != null && state == PlayState.PLAYING
                && item == mPlayItem) {
            ret = true;
        }

        return ret;
    }
    
    /**
     * A true flag hides the play control and shows the number; false does the reverse.
     */
    private void showOrHidePlayBtn(ViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.mPlayCtrl.setVisibility(View.GONE);
            holder.mIndexTV.setVisibility(View.VISIBLE);
        } else {
            holder.mPlayCtrl.setVisibility(View.VISIBLE);
            holder.mIndexTV.setVisibility(View.GONE);
        }
    }
    
    private void setOnClickListeners(ViewHolder holder, View convertView, final int currPos) {
        // An empty handler makes the whole row clickable, so a tap outside the title, play control
        // and menu does nothing.
        convertView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        
        holder.mTitleLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (currPos >= 0 && mListener != null) {
                    mListener.onClickRingItem(currPos);
                }
            }
        });
        holder.mPlayCtrl.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (currPos >= 0 && mListener != null) {
                    mListener.onClickPlay(currPos);
                }
            }
        });
        // Menu handlers are attached only for the expanded row; other rows get
        // clearDownloadListener.
        if (currPos == mOpeningItem) {
            holder.mSetPhoneRingLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mListener.onClickSetPhonering(currPos);
                }
            });
            holder.mSetSmsLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mListener.onClickSetSms(currPos);
                }
            });
            holder.mSetAlarmLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mListener.onClickSetAlarm(currPos);
                }
            });
            holder.mShareLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mListener.onClickShare(currPos);
                }
            });
            holder.mDeleteLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mListener.onClickDelete(currPos);
                }
            });
        } else {
            clearDownloadListener(holder);
        }
    }
    
    /**
     * Every non-expanded row ends hidden, but only the row that was just collapsed first gets the
     * hide animation. Resetting mHasOpenIndex makes that animation run a single time, not on every
     * later redraw.
     */
    private void hideBILLayout(ViewHolder holder, int currPos) {
        if (currPos == mHasOpenIndex) {
            HideLayoutAnimation animation = new HideLayoutAnimation(holder.mBLILayout);
            holder.mBLILayout.startAnimation(animation);
            mHasOpenIndex = -1;
        }
        holder.mBLILayout.setVisibility(View.GONE);
    }
    
    /**
     * Runs on each bind of the expanded row, so the show animation starts again whenever that row
     * is redrawn.
     */
    private void showBLILayout(ViewHolder holder) {
        holder.mBLILayout.setVisibility(View.VISIBLE);
        ShowLayoutAnimation animation = new ShowLayoutAnimation(holder.mBLILayout);
        holder.mBLILayout.startAnimation(animation);
    }
    
    private void clearDownloadListener(ViewHolder holder) {
        holder.mBLIMenuLayout.setOnClickListener(null);
        holder.mSetPhoneRingLayout.setOnClickListener(null);
        holder.mSetSmsLayout.setOnClickListener(null);
        holder.mSetAlarmLayout.setOnClickListener(null);
        holder.mShareLayout.setOnClickListener(null);
    }
    
    /**
     * Marks a row as playing and also expands it. If row 2 was expanded and row 5 starts playing,
     * mHasOpenIndex becomes 2 and mOpeningItem 5, so the redraw opens row 5's menu and animates
     * row 2 closed. If the row is already expanded, the open state stays as it is.
     */
    public void setPlayingIndex(int position) {    
        mPlayingItem = position;
        if (mOpeningItem != position) {
            mHasOpenIndex = mOpeningItem;
            mOpeningItem = mPlayingItem;
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * Always records the current expanded row as the one to animate closed, even if position is
     * the same row. Passing -1 collapses every row.
     */
    public void setOpenIndex(int position) {
        mHasOpenIndex = mOpeningItem;
        mOpeningItem = position;
        this.notifyDataSetChanged();
    }
    
}
