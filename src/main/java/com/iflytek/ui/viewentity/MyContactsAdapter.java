/*
 * Backs a contact list that shows two groups in one scroll: special (VIP) contacts first, then
 * normal contacts, each group starting with a header row. A flat list position below mSpeListSize
 * indexes the special list, and any higher position is offset into the normal list. Row buttons
 * report that flat position to OnContactItemClickListener. refreshUI marks one row as playing so
 * it draws a stop icon and progress. Section lookups for a side index use a caller-supplied
 * position map when one is set, and otherwise scan the pinyin initials of contact names.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.control.PlayButton;
import com.iflytek.player.PlayState;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyContactsAdapter extends BaseAdapter implements SectionIndexer {
    
    /**
     * Used only to load the VIP header icon; row inflation uses the application instance instead.
     */
    private Context mContext;
    
    /**
     * Held by reference, not copied; the cast in the constructor and replaceData throws
     * ClassCastException unless the caller passes an ArrayList.
     */
    private ArrayList<ContactInfo> mSpecialContactsList;
    
    private ArrayList<ContactInfo> mNorContactsList;
    
    /**
     * Flat position of the row whose ringtone is playing; -1 matches no row, so every row shows
     * the play icon.
     */
    private int mPlayPos = -1;
    
    private PlayState mPlayState = null;
    

    /**
     * Cached list sizes drive getCount and getItem, so changes to the lists show up only after
     * notifyDataSetChanged recomputes them.
     */
    private int mNorListSize = 0;
    private int mSpeListSize = 0;
    
    /**
     * Keys are section tags ("☆", "#" or a single letter) and values are flat positions; null
     * makes getPositionForSection scan the names instead.
     */
    private Map<String, Integer> mPosMap;
    
    /**
     * May be null; every click handler checks before forwarding.
     */
    OnContactItemClickListener mListener;
    
    
    /**
     * Default ringtone: its title is shown on the normal-contacts header, its name stands in for
     * VIP contacts without a ring name, and its path keeps the play button visible.
     */
    private AudioInfo mCurRingtone;

    /**
     * Both lists must be non-null here because their sizes are read immediately; a null list
     * throws NullPointerException.
     */
    public MyContactsAdapter(Context context, List<ContactInfo> speData, List<ContactInfo> norData, OnContactItemClickListener listener, Map<String, Integer> posMap, AudioInfo curRingtone) {
        mContext = context;
        mSpecialContactsList = (ArrayList<ContactInfo>) speData;
        mNorContactsList = (ArrayList<ContactInfo>) norData;
        mListener = listener;
        mPosMap = posMap;
        mNorListSize = mNorContactsList.size();
        mSpeListSize = mSpecialContactsList.size();
        mCurRingtone = curRingtone;
    }

    /**
     * Recomputes both cached sizes, counting a null list as zero, before the base call so the list
     * view sees the new count when it rebinds.
     */
    @Override
    public void notifyDataSetChanged() {
    	if (null != mNorContactsList && !mNorContactsList.isEmpty()) {
    		mNorListSize = mNorContactsList.size();
    	} else {
    		mNorListSize = 0;
    	}
    	
    	if (null != mSpecialContactsList && !mSpecialContactsList.isEmpty()) {
    		mSpeListSize = mSpecialContactsList.size();
    	} else {
    		mSpeListSize = 0;
    	}
    	
    	super.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
    	// Example: 3 VIP and 10 normal contacts give 13 rows.
    	return mSpeListSize + mNorListSize;
    }

    @Override
    public Object getItem(int position) {
    	// Example: with mSpeListSize 3, position 4 returns normal contact index 1.
    	if(position < mSpeListSize)
    		return mSpecialContactsList.get(position);
    	else
    		return mNorContactsList.get(position - mSpeListSize);
    }

    @Override
    public long getItemId(int position) {
        // The flat position serves as the id, so ids change whenever the VIP list grows or
        // shrinks.
        return position;
    }
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
		// same holder.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(MyApplication
					.getInstance());

			convertView = inflater.inflate(R.layout.my_contacts_item2, null);

			ViewHolder holder = new ViewHolder();

			holder.mItemLayout = convertView.findViewById(R.id.item_layout);

			// 联系人类型标题栏
			holder.mTitleLayout = convertView
					.findViewById(R.id.contacts_type_and_ring_layout);

			holder.mContactTypeTV = (TextView) convertView
					.findViewById(R.id.contacts_type_tv);

			holder.mNorRingNameTV = (TextView) convertView
					.findViewById(R.id.normal_ring_tv);

			holder.mSetterTV = (TextView) convertView
					.findViewById(R.id.setting_ring_tv);

			holder.mPlayCtrl = (PlayButton) convertView
					.findViewById(R.id.ring_play_button);

			holder.mUserNameTv = (TextView) convertView
					.findViewById(R.id.contact_name_tv);

			holder.mRingtoneTv = (TextView) convertView
					.findViewById(R.id.special_ring_name_tv0);
			holder.mRingtoneTv1 = (TextView) convertView
					.findViewById(R.id.special_ring_name_tv1);
			holder.mRingtoneTv2 = (TextView) convertView
					.findViewById(R.id.special_ring_name_tv2);
			holder.mRingtoneTv3 = (TextView) convertView
					.findViewById(R.id.special_ring_name_tv3);
			holder.mRingtoneTv4 = (TextView) convertView
					.findViewById(R.id.special_ring_name_tv4);

			holder.mResetTV = (TextView) convertView
					.findViewById(R.id.reset_special_ring_tv);
			
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Resets the play button icons so a recycled row starts from the default; initView then
		// sets the playing state.
		holder.mPlayCtrl.setPauseBgImg(R.drawable.cur_ring_stop);
		holder.mPlayCtrl.setPlayStatusIcon(R.drawable.cur_ring_play);
		
		
		initView(holder, position);		
		return convertView;
	}
    
    /**
     * Every visibility is set explicitly on both paths because a recycled row may still show a
     * header, the reset button or extra number lines from its previous position.
     */
    private void initView(ViewHolder holder, final int position) {
        
    	final ContactInfo obj;
    	
		if (position < mSpeListSize) {
				
			//设置标题栏
			if (position == 0) {
				holder.mContactTypeTV.setText("VIP联系人");
				
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.special_ring_contact_tip);
				// setCompoundDrawables draws the drawable at its own bounds, so without setting
				// them from the intrinsic size the icon would not appear.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				holder.mContactTypeTV.setCompoundDrawables(drawable, null, null, null);
				
				holder.mTitleLayout.setVisibility(View.VISIBLE);
				holder.mNorRingNameTV.setVisibility(View.GONE);
				holder.mContactTypeTV.setVisibility(View.VISIBLE);
				
			} else {
				holder.mTitleLayout.setVisibility(View.GONE);
				holder.mNorRingNameTV.setVisibility(View.GONE);
				holder.mContactTypeTV.setVisibility(View.GONE);
			}
			
			holder.mResetTV.setVisibility(View.VISIBLE);
			obj = mSpecialContactsList.get(position);
			
			// With a ring name, each phone number gets its own line followed by that name;
			// otherwise the first line shows the default ringtone's display name.
			if (StringUtils.isNotEmpty(obj.mRingName)) {
				setVIPContactNum(obj.getUserNumbers(), obj.mRingName, holder);
			} else {
				holder.mRingtoneTv.setText(formatDisplayName());
				holder.mRingtoneTv1.setVisibility(View.VISIBLE);
				
				holder.mRingtoneTv1.setVisibility(View.GONE);
				holder.mRingtoneTv2.setVisibility(View.GONE);
				holder.mRingtoneTv3.setVisibility(View.GONE);
				holder.mRingtoneTv4.setVisibility(View.GONE);
			}
			
			// The play button hides only when the contact has no ring path and there is also no
			// default ringtone path.
			if ((obj.mRingPath == null || "".equalsIgnoreCase(obj.mRingPath))
					&& (mCurRingtone == null || StringUtils.isEmpty(mCurRingtone.mPath))) {
				holder.mPlayCtrl.setVisibility(View.GONE);
			} else {
				holder.mPlayCtrl.setVisibility(View.VISIBLE);
			}

		} else {
			
			// The first normal contact carries the second group header.
			if (position == mSpeListSize) {
				holder.mTitleLayout.setVisibility(View.VISIBLE);
				// Clears the VIP icon a recycled header row may still hold.
				holder.mContactTypeTV.setCompoundDrawables(null, null, null, null);
				holder.mContactTypeTV.setVisibility(View.VISIBLE);
				holder.mContactTypeTV.setText("普通联系人");
				
				if (mCurRingtone != null) {
					
					// The default ringtone's title, trimmed by formatLocalRingName, appears next
					// to the normal-contacts header when it is non-empty.
					String name = mCurRingtone.getTitle();
					if (mCurRingtone != null
							&& StringUtils.isNotEmpty(name)) {
						holder.mNorRingNameTV.setText(formatLocalRingName(name));
						holder.mNorRingNameTV.setVisibility(View.VISIBLE);
					} else {
						holder.mNorRingNameTV.setVisibility(View.GONE);
					}
					
				} 
				
			} else {
				holder.mTitleLayout.setVisibility(View.GONE);
				holder.mNorRingNameTV.setVisibility(View.GONE);
				holder.mContactTypeTV.setVisibility(View.GONE);
			}
				
			//特殊铃声设置按钮
			holder.mResetTV.setVisibility(View.GONE);
			
			//不播放特殊铃声
			holder.mPlayCtrl.setVisibility(View.GONE);
			
			obj = mNorContactsList.get(position - mSpeListSize);
			// Multi-line because initNorContactNum joins the numbers with line breaks.
			holder.mRingtoneTv.setSingleLine(false);
			String name = initNorContactNum(obj.getUserNumbers(), holder);
			holder.mRingtoneTv.setText(name);
			
			//普通联系人不能播放铃声
		    holder.mPlayCtrl.setVisibility(View.GONE);
		}

        // obj is assigned on both branches, so the name is bound the same way for either group.
        holder.mUserNameTv.setText(obj.mName);
        
        
        // Listeners are recreated on every bind so each one captures this row's current position
        // rather than the position the recycled view last held.
        holder.mPlayCtrl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onPlayContactRing(position);
                }
            }
        });

        // Setting a listener makes the layout clickable, so taps on the row body are consumed here
        // and do nothing.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
            }
        });
        
        holder.mSetterTV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onSetContactRing(position);
                }
            }
        });
        
        holder.mResetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onResetContactRing(position);
                }
            }
        });
        
        // Only the row matching both the stored position and PLAYING shows the stop icon and a
        // round progress built from the player service's current position.
        if (mPlayPos == position && mPlayState == PlayState.PLAYING) {
        	holder.mPlayCtrl.setPlayStatusIcon(R.drawable.cur_ring_stop);
        	int duration = MyApplication.getInstance().getPlayerService().getPosition();
        	holder.mPlayCtrl.showRoundProgress(duration);
		} else {
			holder.mPlayCtrl.setPlayStatusIcon(R.drawable.cur_ring_play);
		}
        holder.mPlayCtrl.setPauseBgImg(R.drawable.cur_ring_stop);
    }
    
    

    /**
     * Stores the playing position and state, then rebinds the visible rows so the icons update.
     */
    public void refreshUI(int position, PlayState state) {
        mPlayPos  = position;
        mPlayState = state;
        notifyDataSetChanged();
    }
    
    
    /**
     * Swaps the lists by reference; the sizes refresh in notifyDataSetChanged, but mPosMap is left
     * as is, so call updateCharMap if positions moved.
     */
    public void replaceData(List<ContactInfo> spePhoneList, List<ContactInfo> norPhoneList) {
    	mSpecialContactsList = (ArrayList<ContactInfo>) spePhoneList;
    	mNorContactsList = (ArrayList<ContactInfo>) norPhoneList;
    	notifyDataSetChanged();
    }

    /**
     * section is a character code. Without a map, the loop returns 0 for the star on the first
     * row. For '#' it returns mSpeListSize at the first row whose initial is not a letter. For a
     * letter it returns the first row with that uppercase initial; for example, 'B' over "Alice",
     * "Bob" gives 1. An empty list or an initial that is not found gives -1.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int section) {
    	
    	if (null == mPosMap) {
    		for (int i = 0; i < getCount(); i++) {
                String sortStr = (i < mSpeListSize) ? PinyinUtils.getPinyin(mSpecialContactsList.get(i).mName).substring(0, 1) : PinyinUtils.getPinyin(mNorContactsList.get(i - mSpeListSize).mName).substring(0, 1); 
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (section == '\u2606') {
                    return 0;
                } else if (section == '#') {
                    if (!PinyinUtils.isLetter(firstChar)) {
                        return mSpeListSize;
                    }

                } else if (firstChar == section) {
                    return i;
                }
            }
    	} else {
    		
    		String tag;
    		if (section == '\u2606') {
    			tag = "☆";
    		} else if (section == '#') {
    			tag = "#";
    		} else {
    			// Letter sections become one-character keys, such as 66 becoming "B".
    			tag = String.valueOf((char)section);
    		}
    		if (mPosMap.containsKey(tag)) {
                return mPosMap.get(tag);
    		}
    	}

        return -1;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    
    public List<ContactInfo> getMyListData() {
        return null;
    }
    
    
    /**
     * Shows at most five numbers, one per TextView, each followed by a space and the ring name.
     * The ring name is cut at "_酷音铃声", so "Song_酷音铃声.mp3" becomes " Song". Lines beyond the count
     * are hidden.
     */
    private void setVIPContactNum(List<String> numbers,String ringName, ViewHolder holder) {
    	if(numbers == null || numbers.isEmpty()) {
    		holder.mRingtoneTv.setText("");
    		holder.mRingtoneTv.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv.setSingleLine(true);
    		
    		holder.mRingtoneTv1.setVisibility(View.GONE);
    		holder.mRingtoneTv2.setVisibility(View.GONE);
    		holder.mRingtoneTv3.setVisibility(View.GONE);
    		holder.mRingtoneTv4.setVisibility(View.GONE);
    		return;
    	}
    	
    	// An empty ring name leaves each line as the number plus a trailing space.
    	if(StringUtils.isEmpty(ringName))ringName = "";
    	else if(ringName.contains("_酷音铃声")){
    		ringName = ringName.substring(0, ringName.indexOf("_酷音铃声"));
    	}
    	
    	ringName = " " + ringName;
    	
    	// Example: seven numbers are capped at five, and the rest are not shown.
    	int count = numbers.size() > 5 ? 5: numbers.size();
    	
    	switch (count) {
    	
		case 5:
			holder.mRingtoneTv.setText(numbers.get(0).concat(ringName));
			holder.mRingtoneTv1.setText(numbers.get(1).concat(ringName));
			holder.mRingtoneTv2.setText(numbers.get(2).concat(ringName));
			holder.mRingtoneTv3.setText(numbers.get(3).concat(ringName));
			holder.mRingtoneTv4.setText(numbers.get(4).concat(ringName));
			
			holder.mRingtoneTv.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv.setSingleLine(true);
    		holder.mRingtoneTv1.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv2.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv3.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv4.setVisibility(View.VISIBLE);
    		break;
    		
		case 4:
			holder.mRingtoneTv.setText(numbers.get(0).concat(ringName));
			holder.mRingtoneTv1.setText(numbers.get(1).concat(ringName));
			holder.mRingtoneTv2.setText(numbers.get(2).concat(ringName));
			holder.mRingtoneTv3.setText(numbers.get(3).concat(ringName));
			
			holder.mRingtoneTv.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv.setSingleLine(true);
    		holder.mRingtoneTv1.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv2.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv3.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv4.setVisibility(View.GONE);
    		
    		
    		break;
    		
		case 3:
			holder.mRingtoneTv.setText(numbers.get(0).concat(ringName));
			holder.mRingtoneTv1.setText(numbers.get(1).concat(ringName));
			holder.mRingtoneTv2.setText(numbers.get(2).concat(ringName));
			
			holder.mRingtoneTv.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv.setSingleLine(true);
    		holder.mRingtoneTv1.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv2.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv3.setVisibility(View.GONE);
    		holder.mRingtoneTv4.setVisibility(View.GONE);
    		
    		break;
    		
		case 2:
			holder.mRingtoneTv.setText(numbers.get(0).concat(ringName));
			holder.mRingtoneTv1.setText(numbers.get(1).concat(ringName));
			
			holder.mRingtoneTv.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv.setSingleLine(true);
    		holder.mRingtoneTv1.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv2.setVisibility(View.GONE);
    		holder.mRingtoneTv3.setVisibility(View.GONE);
    		holder.mRingtoneTv4.setVisibility(View.GONE);
    		
    		break;
			
		case 1:
			holder.mRingtoneTv.setText(numbers.get(0).concat(ringName));
			
			holder.mRingtoneTv.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv.setSingleLine(true);
    		holder.mRingtoneTv1.setVisibility(View.GONE);
    		holder.mRingtoneTv2.setVisibility(View.GONE);
    		holder.mRingtoneTv3.setVisibility(View.GONE);
    		holder.mRingtoneTv4.setVisibility(View.GONE);
    		
    		break;

		default:
			break;
		}
    	
    }
    
    /**
     * Joins the numbers two per line: " / " follows an even index and a line break follows an odd
     * one, with nothing after the last. For example, [a, b, c] gives "a / b\nc". A null or empty
     * list returns "" and leaves the visibility of the TextViews unchanged.
     */
    private String initNorContactNum(List<String> numbers, ViewHolder holder) {
    	
    	String number = "";
    	
    	if (null != numbers && !numbers.isEmpty() ) {
    		StringBuilder sub = new StringBuilder();
    		final int size = numbers.size();
    		for (int i = 0; i < size; i++) {
    			sub.append(numbers.get(i));
    			if (i < size - 1 && i%2 == 0) {
					sub.append(" / ");
				} else if (i != size - 1) {
					sub.append("\n");
				}
			}
    		
    		holder.mRingtoneTv.setVisibility(View.VISIBLE);
    		holder.mRingtoneTv1.setVisibility(View.GONE);
    		holder.mRingtoneTv2.setVisibility(View.GONE);
    		holder.mRingtoneTv3.setVisibility(View.GONE);
    		holder.mRingtoneTv4.setVisibility(View.GONE);
    		number = sub.toString();
    	}
    	
    	return number;
    }
    
    
    /**
     * An empty title becomes "未知"; otherwise any "_酷音铃声" suffix and everything after it is
     * removed.
     */
    private String formatLocalRingName(String ringName) {
    	if(StringUtils.isEmpty(ringName))return "未知";
    	else if(ringName.contains("_酷音铃声")){
    		ringName = ringName.substring(0, ringName.indexOf("_酷音铃声"));
    	}
    	return ringName;
    }
    
    /**
     * Falls back to "未知" unless the default ringtone has both a path and a name. The file
     * extension is dropped only when the ring directory occurs inside the path after its first
     * character. For example, name "a.mp3" under ".../<ringDir>/a.mp3" gives "a", while a path
     * that starts with the ring directory keeps "a.mp3".
     */
    private String formatDisplayName() {
        String fileName = "未知";
        if (null != mCurRingtone && !StringUtils.isEmpty(mCurRingtone.mPath)
                && !StringUtils.isEmpty(mCurRingtone.mName)) {
            String name = mCurRingtone.mName;
            String path = mCurRingtone.mPath;
            // Initialized before getRingDir is read.
            StoragePathHelper.init();
            fileName = name;
            if (path.indexOf(StoragePathHelper.getRingDir()) > 0) {
                int index = name.lastIndexOf(".");
                if (index > 0) {
                    fileName = name.substring(0, index);
                }
            }
        }
        return fileName;
    }
    /**
     * Does not notify the list; the new map affects only later getPositionForSection calls.
     */
    public void updateCharMap(Map<String, Integer> posMap) { 
    	mPosMap = posMap;
    }
	
    /**
     * Each callback receives the flat position, which getItem resolves to the matching contact in
     * either group.
     */
    public interface OnContactItemClickListener {
        void onSetContactRing(int position);
        void onPlayContactRing(int position);
        void onResetContactRing(int position);
    }
    
    /**
     * Caches one row's views; mRingtoneTv through mRingtoneTv4 are the up to five phone number
     * lines.
     */
    final static class ViewHolder {
        
    	public TextView mResetTV;
    	public TextView mContactTypeTV;
    	public TextView mNorRingNameTV;
    	public TextView mSetterTV;
    	public TextView mUserNameTv;
    	public TextView mRingtoneTv;
    	
    	public TextView mRingtoneTv1;
    	public TextView mRingtoneTv2;
    	public TextView mRingtoneTv3;
    	public TextView mRingtoneTv4;
    	
    	public View mItemLayout;
    	public View mTitleLayout;
    	
        public PlayButton mPlayCtrl;
    }    

}
