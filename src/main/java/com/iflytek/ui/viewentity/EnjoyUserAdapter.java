/*
 * Binds AccountInfo users to rows that show the avatar, the formatted enjoy count, the nickname
 * and a like icon. The like icon is like_true on every row when the adapter is built with isMe,
 * and like_false otherwise. Row taps go to the ClickUserListener given to the constructor, and
 * icon taps go to the OnClickEnjoyListener set later, each with the row position.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.utility.ImageLoader;

import java.util.List;

public class EnjoyUserAdapter extends BaseAdapter{

	static final class ViewHolder {
		SimpleDraweeView mUserImage;
		TextView mEnjoyCount;
		TextView mUserName;
		ImageView mEnjoyImage;
	}
	
	public interface ClickUserListener{
		void onClickUser(int pos);
	}	
	public interface OnClickEnjoyListener{
		void onClickEnjoy(int pos);
	}
	ClickUserListener mListener;
	private Context mContext;
	List<AccountInfo> mUserList;
	private LayoutInflater mInflater;
	OnClickEnjoyListener mOnClickEnjoyListener;
	/**
	 * Fixed at construction, it picks the same like icon for all rows.
	 */
	private boolean mIsMe = false;
	public EnjoyUserAdapter(Context context,List<AccountInfo> userList,boolean isMe,ClickUserListener listener){
		mContext = context;
		mUserList = userList;
		mListener = listener;
		mInflater = LayoutInflater.from(MyApplication.getInstance());
		mIsMe = isMe;
	}
	public void onDestroy(){
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public int getCount() {
		return mUserList == null ? 0 : mUserList.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.user_list_like_me, null);
			holder = new ViewHolder();
			holder.mUserImage = (SimpleDraweeView)convertView.findViewById(R.id.image_like_me);
			holder.mEnjoyCount = (TextView)convertView.findViewById(R.id.user_item_enjoy_count);
			holder.mUserName = (TextView)convertView.findViewById(R.id.name_like_me);
			holder.mEnjoyImage = (ImageView)convertView.findViewById(R.id.user_item_enjoy_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		AccountInfo account = mUserList.get(position);			
		ImageLoader.loadImage(holder.mUserImage, account.mHeadPicUrl);		
		// The raw mEnjoyCount is shown through NumberFormatHelper.formatCount.
		holder.mEnjoyCount.setText(NumberFormatHelper.formatCount(account.mEnjoyCount));
		if(mIsMe){
			holder.mEnjoyImage.setImageResource(R.drawable.like_true);
		}else{
			holder.mEnjoyImage.setImageResource(R.drawable.like_false);
		}
		// A new listener is attached on each bind, so a recycled row reports its current position.
		holder.mEnjoyImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This listener is optional, set through setOnClickEnjoyListener, and is checked
				// for null when clicked.
				if(mOnClickEnjoyListener != null){
					mOnClickEnjoyListener.onClickEnjoy(position);
				}
			}
		});
		holder.mUserName.setText(account.formatNickName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUserList != null){
					mListener.onClickUser(position);
				}
			}
		});
		return convertView;
	}
	public void setOnClickEnjoyListener(OnClickEnjoyListener listener){
		mOnClickEnjoyListener = listener;
	}

}
