/*
 * Fills this LinearLayout with one view per BaseAdapter item, so the rows appear without a
 * ListView; setAdapter stores the adapter and builds the children at once.
 */
package com.iflytek.phoneshow.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter mAadapter;
	private OnClickListener onClickListener = null;

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter){
		mAadapter = adapter; 
		bindLinearLayout();
	}

	/**
	 * Rebuilds every child from scratch and needs an adapter set first; getView gets no
	 * convertView, so nothing is reused.
	 */
	public void bindLinearLayout(){
		int count = mAadapter.getCount();
		this.removeAllViews();// 移除所有子控件
		for(int i=0; i <count;i++){
			View v = mAadapter.getView(i, null, null);
			v.setOnClickListener(onClickListener);
			addView(v, i);
		}
	}
}
