/*
 * Binds a list of RingResItem titles to rows, each with a play button whose icon follows the
 * shared PlayerService state. mPlayIndex from SupportPlayerViewAdapter marks the playing row, and
 * mSelItem marks the row last tapped, which gets the highlighted background. Taps on the row or
 * its button record the selection and report the position and mResType to the OnPlayItemListener.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;

import java.util.List;

public class CommentAddRingAdapter extends SupportPlayerViewAdapter{

	private List<RingResItem> mInfos;
	/**
	 * Selected row, or -1 for none; it is set by taps and by setSelection.
	 */
	int mSelItem = -1;
	private Context mContext;
	/**
	 * Resource type codes; the code passed in as resType is passed back unchanged in every
	 * listener callback.
	 */
	public static final int MAKE_RES = 0;
	public static final int DOWNLOAD_RES = 1;
	public static final int LIKE_RES = 2;
	public static final int LOCAL_RES = 3;
	public static final int COLORRING_RES = 4;
	int mResType;
	static final class ViewHolder {
		public MultiLineTextView mNameTV;
		public PlayButton mPlayIV;
	}
	
	OnPlayItemListener mListener;

	/**
	 * Only newly inflated rows use this layout, so setLayoutRes has to be called before rows are
	 * created; recycled views keep the layout they were inflated with.
	 */
	private int mLayoutRes = R.layout.comment_addring_item;
	public void setLayoutRes(int res){
		mLayoutRes = res;
	}
	public interface OnPlayItemListener{
		void onSetItem(int pos,int resType,View v);
		void onPlayItem(int pos,int resType);
		void onClickItem(int pos,int resType);
	}
	@Override
	public int getCount() {
		return mInfos == null ? 0 : mInfos.size();
	}
	public CommentAddRingAdapter(Context context,List<RingResItem> inFo,
			OnPlayItemListener onPlayItemListener,int resType){
		mContext = context;
		mInfos = inFo;
		mListener = onPlayItemListener;
		mResType = resType;
	}
	public interface SelectAudioDataModel{
		public String getTitle();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RingResItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(mLayoutRes, null);
			holder = new ViewHolder();
			holder.mNameTV = (MultiLineTextView)convertView.findViewById(R.id.ring_name);
			holder.mPlayIV = (PlayButton)convertView.findViewById(R.id.play_ctrl);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The background is set on every bind because a recycled row may still carry another row's
		// highlight.
		if(mSelItem == position){
			convertView.setBackgroundResource(R.drawable.cur_ring_item_bg_select);
		}else{
			convertView.setBackgroundResource(R.drawable.cur_ring_item_bg);
		}
		RingResItem info = mInfos.get(position);
		holder.mNameTV.setMultiLinesText(info.getTitle(), 0, false,false);
		boolean isPlaying = false;
		boolean isPreparing = false;
		// Only the row at mPlayIndex asks the player for its state. A loading spinner shows while
		// the state is PREPARE or OPENING, except when the current item is a LocalPlayableItem.
		if(mPlayIndex == position){
			PlayerService service = MyApplication.getInstance().getPlayerService();
			if(service != null){
				PlayState state = service.playbackEngine.getPlayState();
				isPlaying = state == PlayState.PLAYING ;
				isPreparing = (state == PlayState.PREPARE || 
						state == PlayState.OPENING) &&
						!(service.currentItem instanceof LocalPlayableItem);
			}
		}
		if(isPlaying){
			holder.mPlayIV.setPlayStatusIcon(R.drawable.kuring_ring_play_pause_normal);
			// The round progress shows the player's current getPosition(); the service was checked
			// for null in the block above.
			int pos = MyApplication.getInstance().getPlayerService().getPosition();
			holder.mPlayIV.showRoundProgress(pos);
		}else if(isPreparing){
			holder.mPlayIV.showLoading();
		}else{
			holder.mPlayIV.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
		}
		holder.mPlayIV.setPauseBgImg(R.drawable.kuring_ring_play_pause_normal);
		holder.mPlayIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is only recorded here and the list is not redrawn, so the
				// highlight changes on the next bind.
				mSelItem = position;
				if(mListener != null){
					mListener.onPlayItem(position,mResType);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelItem = position;
				if(mListener != null){
					mListener.onClickItem(position,mResType);
				}
			}
		});
		return convertView;
	}
	public void setSelection(int pos){
		// Redraws only when the selection actually changes.
		if(pos != mSelItem){
			mSelItem = pos;
			notifyDataSetChanged();
		}
	}
	/**
	 * 更建音频资源列表
	 * @param aList
	 */
	public void replaceInfo(List<RingResItem> aList){
		mInfos = aList;
		notifyDataSetChanged();		
	}
}
