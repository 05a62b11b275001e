/*
 * Vertical linear layout that, when run() executes, replaces its children with one TextView per
 * line of text, each inflated from itemLayoutId. text and itemLayoutId are public fields to set
 * before run is called. Implementing Runnable lets callers post the rebuild to a handler.
 */
package com.iflytek.control;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 按行拆分文本,每行显示为一个TextView
 */
public class TextViewGroup extends LinearLayout implements Runnable{

	/**
	 * 文本
	 */
	public String text;
	
	/**
	 * 项目布局Id
	 */
	public int itemLayoutId;
	
	/**
	 * 项目之间间距
	 */
	public int itemSpacing = 0;
	
	private LayoutInflater inflater;
	
	private boolean autoLink = false ;

	 private int autoLinkMask = Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES
		        |Linkify.PHONE_NUMBERS|Linkify.MAP_ADDRESSES;

	public TextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
	}

	public TextViewGroup(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The argument is ignored; the group is always vertical.
	 */
	@Override
	public void setOrientation(int orientation) {
		// 只支持垂直方向布局
		super.setOrientation(VERTICAL);
	}
	
	@Override
	public void run() {
		removeAllViews();

		if (text != null) {
			// split drops trailing empty strings, so "a\n\nb\n" yields "a", "", "b": blank middle
			// lines get their own empty TextView.
			String []contentStrings= text.split("\n") ;

			if(contentStrings != null){
				int i = 0;
				for (String string : contentStrings) {
					// Inflating without a root normally leaves the view with no layout params, so
					// unspaced lines are added with the group's default params.
					TextView sub = (TextView) inflater.inflate(itemLayoutId, null);
					if(autoLink){
						sub.setAutoLinkMask(autoLinkMask);
					}
					
					ViewGroup.LayoutParams params0 = sub.getLayoutParams();
					LinearLayout.LayoutParams params = null;
					if(params0 != null && params0 instanceof LinearLayout.LayoutParams){
						params = (LinearLayout.LayoutParams) params0;
					}
					
					// Only lines after the first get itemSpacing added to their top margin. When
					// such a line has no LinearLayout params, new MATCH_PARENT by WRAP_CONTENT
					// params are created to carry the margin.
					if(i++ != 0){
						if(params == null){
							params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
						}
						
						params.topMargin += itemSpacing;
					}
					
					sub.setText(string);
					if(params == null){
						addView(sub);
					}else{
						addView(sub, params);
					}
				}
				requestLayout();
			}
		}
		
	}

}
