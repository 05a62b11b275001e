/*
 * Lists TTS templates, each shown as an image and a name, followed by one extra feedback entry at
 * the end. getView binds the image, name and selected or normal styling for each position. Each
 * row's click goes to OnTTSTemplateSelectListener, which gets the position and the template. The
 * highlight moves only when setSelectPos is called, so the listener has to call it.
 */
package com.iflytek.ui.create;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.ttstemplate.TTSTemplate;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TTSAnchorAdapter extends BaseAdapter
{

	/**
	 * The first row starts as the selected one.
	 */
	private int mSelectedPos = 0;

	private int mItemWidth = 0;

	private List<TTSTemplate> mList;
	
	private Context mContext;

	private LayoutInflater mInflater;

	OnTTSTemplateSelectListener mListener;

	public TTSAnchorAdapter(Context ctx, List<TTSTemplate> list, int itemWidth,OnTTSTemplateSelectListener listener)
	{
		mContext = ctx;
		mList = list;
		// A null list becomes empty, so getCount() returns 1 and only the feedback row is shown.
		if (this.mList == null)
		{
			this.mList = new ArrayList<TTSTemplate>();
		}
		this.mItemWidth = itemWidth;
		mListener =listener;
		mInflater = LayoutInflater
				.from(MyApplication.getInstance());
	}

	@Override
	public int getCount()
	{
		// One row more than the list holds: with 3 templates the count is 4, and position 3 is the
		// feedback entry.
		return mList.size()+1;
	}

	@Override
	public Object getItem(int pos)
	{
		// Returns the position, not the template; callers look the template up through the
		// listener callback instead.
		return pos;
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.creat_new_text_anchor_item, null);
			vh.image = (SimpleDraweeView) convertView.findViewById(R.id.anchor_img);
			vh.name = (TextView) convertView.findViewById(R.id.anchor_name);
			vh.cover = (ImageView)convertView.findViewById(R.id.anchor_img_cover);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		// the extra last item is the feedback entry
		TTSTemplate tt = null;
		// On the feedback row tt stays null, so its click passes a null template.
		if(pos == mList.size()){
			vh.name.setText("意见反馈");
			ImageLoader.displayResource(vh.image,R.drawable.feedbak_tts);
		}
		else{
			tt = (TTSTemplate) mList.get(pos);
			vh.name.setText(tt.name);
			loadImage(vh.image, tt.simg, pos);
		}
		
		// Color and cover are set in both branches because recycled views still carry the previous
		// row's styling.
		if(pos == mSelectedPos){
			vh.name.setTextColor(mContext.getResources().getColor(R.color.taoring_tab_sel_color));
			vh.cover.setImageResource(R.drawable.anchor_select_sel);
		}else{
			vh.name.setTextColor(mContext.getResources().getColor(R.color.white));
			vh.cover.setImageResource(R.drawable.anchor_select_nor);
		}
		
		// A new listener on each bind keeps the click tied to the row's current position and
		// template.
		convertView.setOnClickListener(new AnchorClickListener(this, pos, tt)); 
		return convertView;
	}

	static class ViewHolder
	{
		SimpleDraweeView image;
		TextView name;
		ImageView cover;
	}


	public void onDestroy()
	{

	}

	private void loadImage(SimpleDraweeView view, String url, int pos)
	{
		ImageLoader.display(view, url, ImageLoader.DEFAULT_OPTIONS);
	}

	
	/**
	 * Static class that holds the adapter explicitly; it only forwards the click and does not
	 * change the selection.
	 */
	static class AnchorClickListener implements View.OnClickListener{

		int mPos;
		TTSTemplate mT;
		TTSAnchorAdapter mAdapter;
		
		public AnchorClickListener(TTSAnchorAdapter adapter,int pos,TTSTemplate t){
			mPos = pos;
			mT = t;
			mAdapter = adapter;
		}
		
		@Override
		public void onClick(View arg0)
		{
			
			if(mAdapter.mListener!= null){
				mAdapter.mListener.onTTSTemplateSelected(mPos, mT);
			}
		}
	}
	
	public void setSelectPos(int pos){
		// Accepts 0 to getCount()-1, which includes the feedback row; setting the current position
		// again skips the redraw.
		if(pos >= 0 && pos < getCount()&& pos != mSelectedPos){
			mSelectedPos = pos;
			notifyDataSetChanged();
		}
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		onDestroy();
		super.finalize();
	}

	/**
	 * pos may equal the template count, in which case t is null for the feedback entry.
	 */
	public interface OnTTSTemplateSelectListener
	{

		void onTTSTemplateSelected(int pos, TTSTemplate t);

	}
}
