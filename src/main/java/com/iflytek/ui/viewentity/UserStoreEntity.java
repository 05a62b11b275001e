/*
 * Builds the favorites screen: a two-page ViewPager whose page 0 is a UserWorkViewEntity for the
 * session's account and page 1 a RingShowViewEntity, with tab headers "铃声" and "铃声MV". createView
 * inflates the layout, makes this object the tab click and page change listener, then
 * initViewPager builds both child pages and gives their views to the adapter in index order, so
 * mEntitys indices match pager positions. A tab click moves the pager, and onPageSelected then
 * recolors the headers and resumes the new page. Pause, resume and activity results go to the
 * visible page, while destroy reaches both; createView must run before any of these.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.ringshow.RingShowViewEntity;

import java.util.ArrayList;

/**
 * 我的收藏页
 * 
 */
public class UserStoreEntity extends BaseViewEntity implements OnPageChangeListener, OnClickListener
{
	private View mTab1;
	private View mTab2;
	private TextView mTab1TV; // 底部导航条内的textview
	private TextView mTab2TV; // 底部导航条内的textview
	private View mTab1Line; // 底部导航条内的下划线
	private View mTab2Line; // 底部导航条内的下划线
	private MyPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	public static final String MV_FIRST = "mvfirst";
	/**
	 * Child pages indexed by pager position, which onPageSelected, onPause, onResume and
	 * onActivityResult all rely on.
	 */
	private BaseViewEntity mEntitys[] = new BaseViewEntity[2];
	/**
	 * When true the pager opens on the MV page (index 1) instead of page 0.
	 */
	private boolean mMvFirst;
	
	public UserStoreEntity(Context c, Application application, AnimationActivity activity, String loc, boolean mvFirst)
	{
		super(c, application, activity);
		// Extends the caller's location path with this screen's name, e.g. "home" becomes
		// "home|我的收藏"; the MV page receives it.
		mLoc = loc + "|我的收藏";
		this.mMvFirst = mvFirst;
	}
	
	@Override
	protected View createView()
	{
		// 装载布局
		View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.msg_layout, null);
		// 找到底部的两个tab
		mTab1 = view.findViewById(R.id.seek_ring_tab1);
		mTab1TV = (TextView) view.findViewById(R.id.seek_ring_tabt_tv1);
		mTab1TV.setText("铃声");
		mTab1Line = view.findViewById(R.id.seek_ring_tabt_line1);
		mTab2 = view.findViewById(R.id.seek_ring_tab2);
		mTab2TV = (TextView) view.findViewById(R.id.seek_ring_tabt_tv2);
		mTab2TV.setText("铃声MV");
		mTab2Line = view.findViewById(R.id.seek_ring_tabt_line2);
		
		// 为底部的两个tab添加点击事件
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		// 加載viewPager
		mViewPager = (ViewPager) view.findViewById(R.id.seekring_pager);
		mViewPager.setOnPageChangeListener(this);
		// 初始化两个tab对应的页面
		initViewPager();
		return view;
	}
	
	/**
	 * 功能说明:初始化两个tab对应的页面
	 */
	private void initViewPager()
	{
		mEntitys[0] = new UserWorkViewEntity(mContext, mApplication, mActivity, 3, true, true, AppSession.getInstance().getUserSession().getAccountInfo());
		View viewBass = mEntitys[0].getView();
		
		mEntitys[1] = new RingShowViewEntity(mContext, mApplication, mActivity, AppSession.getInstance().getConfig(), mLoc);
		View viewBussiness = mEntitys[1].getView();
		
		ArrayList<View> views = new ArrayList<View>();
		views.add(viewBass);
		views.add(viewBussiness);
		
		mPagerAdapter = new MyPagerAdapter(views);
		// The adapter is set before setCurrentItem, since ViewPager cannot select a page without
		// one.
		mViewPager.setAdapter(mPagerAdapter);
		// When mvFirst is false no page change happens, so setCurTab is not called and the headers
		// keep their layout colors.
		if (mMvFirst) {
			mViewPager.setCurrentItem(1);
		}
	}
	
	@Override
	public CharSequence getTitle()
	{
		return "我的收藏";
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	// The result goes only to the page currently shown.
    	if (mViewPager.getCurrentItem()==0) {
    		mEntitys[0].onActivityResult(requestCode, resultCode, data);
    	}else {
    		mEntitys[1].onActivityResult(requestCode, resultCode, data);
    	}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		
	}

	@Override
	public void onTimeout(WaitDialog dialog, int reason)
	{
		
	}

	@Override
	public void onClick(View v)
	{
		// Compares identity with the tab views wired in createView; any other view is ignored.
		if (v == mTab1)
		{
			mViewPager.setCurrentItem(0);
		}
		else if (v == mTab2)
		{
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}

	@Override
	public void onPageSelected(int page)
	{
		setCurTab(page);
		// The new page is resumed here, but the page being left is not paused.
		mEntitys[page].onResume();
		// Showing the MV page records a statistics event under that page's own location.
		if (page == 1) {
			((RingShowViewEntity)mEntitys[1]).analyseUserOptStat(((RingShowViewEntity)mEntitys[1]).mLoc, "", "", "1", 0, null);
		}
	}
	
	/**
	 * 设置底部导航条的状态
	 * 
	 * @param position
	 */
	private void setCurTab(int position)
	{
		int colorNor = mContext.getResources().getColor(R.color.seekringtab_nor);
		int colorSel = mContext.getResources().getColor(R.color.seekringtab_sel);
		int colorSelLine = mContext.getResources().getColor(R.color.seek_ring_tab_line);
		int colorTransparent = mContext.getResources().getColor(R.color.transparent);

		// Positions other than 0 and 1 change nothing, and only position 0 updates the shared
		// curTabIndex.
		switch (position)
		{
			case 0:
				AppStateManager.getInstance().curTabIndex = 0;
				mTab1TV.setTextColor(colorSel);
				mTab1Line.setBackgroundColor(colorSelLine);
				
				mTab2TV.setTextColor(colorNor);
				mTab2Line.setBackgroundColor(colorTransparent);
				break;
			case 1:
				mTab1TV.setTextColor(colorNor);
				mTab1Line.setBackgroundColor(colorTransparent);
				
				mTab2TV.setTextColor(colorSel);
				mTab2Line.setBackgroundColor(colorSelLine);
				break;
			default:
				break;
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses only the page on screen, matching onResume.
		if (mViewPager.getCurrentItem()==0) {
			mEntitys[0].onPause();
		}else {
			mEntitys[1].onPause();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (mViewPager.getCurrentItem()==0) {
			mEntitys[0].onResume();
		}else {
			mEntitys[1].onResume();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Both pages are destroyed whichever one is showing.
		mEntitys[0].onDestroy();
		mEntitys[1].onDestroy();
	}
}
