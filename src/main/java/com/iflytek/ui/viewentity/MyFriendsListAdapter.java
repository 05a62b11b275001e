/*
 * Feeds a ListView of social-account friends taken from a WeiboFriends object, one row per friend
 * with the nickname and either a status label or a clickable invite control. Each row's look
 * depends on the friend's status code and on whether invite mode is on. Clicks on the invite
 * control and on the whole row are reported to an InviteListener, together with the account type
 * of the WeiboFriends source.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;

import java.util.List;

public class MyFriendsListAdapter extends BaseAdapter {

	private boolean mInviteMode = false;
	
	/**
	 * Callbacks for the invite control and for whole-row taps; source is the account type from
	 * WeiboFriends.
	 */
	public static interface InviteListener {
		public void onInvite(String source, WeiboFriend friend);
		public void onClickFriendItem(String source, int friendPosition, MyFriendsListAdapter mAdapter, WeiboFriend friend);
	}
	
	InviteListener mInviteListener;
	
	private Context mContext;
	private List<WeiboFriend> mWbFdsList;
	WeiboFriends mWeiboFriends;
	
	public MyFriendsListAdapter(Context context, WeiboFriends weiboFriends, InviteListener inviteListener) {
		this.mContext = context;
		this.mWeiboFriends = weiboFriends;
		if (mWeiboFriends != null) {
			// Left null when weiboFriends is null, which makes getCount return 0 so getView is
			// never asked for a row.
			this.mWbFdsList = weiboFriends.getFriendsList();
		}
		this.mInviteListener = inviteListener;
	}
	
	/**
	 * Read in getView, so the new mode only shows on rows bound after this call.
	 */
	public void setInviteMode (boolean mode) {
		this.mInviteMode = mode;
	}
	
	@Override
	public int getCount() {
		return mWbFdsList != null ? mWbFdsList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the WeiboFriend at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflated rows keep their child views in a ViewHolder stored as the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.myfriends_item_layout, null);
			holder.mStatus = (TextView) convertView.findViewById(R.id.myfriend_status);
			holder.mStatusTv = (TextView) convertView.findViewById(R.id.myfriend_status_tv);
			holder.mName = (TextView) convertView.findViewById(R.id.myfriend_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final WeiboFriend friend = mWbFdsList.get(position);
		
		if (friend != null) {
			holder.mName.setText(friend.getNickName());
			
			// In invite mode only status 3 shows the invited label; every other status, including
			// 1 and 2, shows the invite control.
			if (mInviteMode) {
				if (friend.getStatus() == 3) {
					holder.mStatus.setVisibility(View.GONE);
					holder.mStatusTv.setVisibility(View.VISIBLE);
					holder.mStatusTv.setText("已邀请");
				} else {
					holder.mStatus.setVisibility(View.VISIBLE);
					holder.mStatusTv.setVisibility(View.GONE);
				}
			} else {
				// Outside invite mode, 2 means newly joined, 1 joined, 3 invited, and any other
				// value shows the invite control.
				if (friend.getStatus() == 2) {
					// 新加入
					holder.mStatus.setVisibility(View.GONE);
					holder.mStatusTv.setVisibility(View.VISIBLE);
					holder.mStatusTv.setText("新加入");
				} else if (friend.getStatus() == 1) {
					// 已加入
					holder.mStatus.setVisibility(View.GONE);
					holder.mStatusTv.setVisibility(View.VISIBLE);
					holder.mStatusTv.setText("已加入");
				} else if (friend.getStatus() == 3) {
					// 已邀请
					holder.mStatus.setVisibility(View.GONE);
					holder.mStatusTv.setVisibility(View.VISIBLE);
					holder.mStatusTv.setText("已邀请");
				} else {
					// 邀请
					holder.mStatus.setVisibility(View.VISIBLE);
					holder.mStatusTv.setVisibility(View.GONE);
				}
			}
			
			// Listeners are set again on every bind because convertView is recycled; each closure
			// captures this binding's friend and position, so a reused row reports the friend it
			// now displays.
			holder.mStatus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mInviteListener != null) {
						mInviteListener.onInvite(mWeiboFriends.getAccType(), friend);
					}
				}
			});
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInviteListener != null) {
					mInviteListener.onClickFriendItem(mWeiboFriends.getAccType(), position, MyFriendsListAdapter.this, friend);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Cached child views of one row, attached to it through setTag.
	 */
	final static class ViewHolder {
		TextView mStatus;//状态按钮
		TextView mStatusTv;//状态文字
		TextView mName;//好友名称
	}
}
