/*
 * Hosts two tabs in a ViewPager: index 0 is a user-message category fragment and index 1 is
 * KuRingRecommendFragment, with two tab headers kept in step. Clicking a header sets the pager
 * item; onPageSelected then colours the headers, clears the unread count for tab 0 and calls
 * reLoadData on the child. When there is no login config, the pager moves to tab 1 when the view
 * is created and on each resume. Activity results go only to tab 0, and pause and destroy are
 * forwarded to both children.
 */
package com.iflytek.ui.viewentity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.adapter.MyFragmentPagerAdapter;
import com.iflytek.ui.helper.RingLikeState;

import java.util.ArrayList;

public class MessageFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private MyFragmentPagerAdapter mPagerAdapter;
	/**
	 * Children in tab order; onActivityResult, onPause and onDestroy assume index 0 and index 1
	 * both exist.
	 */
	private ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();
	private ViewPager mViewPager;

	private View mTab1;
	private TextView mTab1TV;
	private View mTab1Line;

	private View mTab2;
	private TextView mTab2TV;
	private View mTab2Line;

	private int mCurTabIndex;

	/**
	 * Stores loc under "tag_loc"; onCreate dereferences getArguments(), so instances must come
	 * from here.
	 */
	public static MessageFragment getInstance(String loc) {

		MessageFragment detailFragment = new MessageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag_loc", loc);
		detailFragment.setArguments(bundle);

		return detailFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 初始化页面埋点信息
		mLoc = getArguments().getString("tag_loc") + "|我的消息";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.msg_layout, null);
		mTab1 = rootView.findViewById(R.id.seek_ring_tab1);
		mTab1TV = (TextView) rootView.findViewById(R.id.seek_ring_tabt_tv1);
		mTab1Line = rootView.findViewById(R.id.seek_ring_tabt_line1);
		mTab2 = rootView.findViewById(R.id.seek_ring_tab2);
		mTab2TV = (TextView) rootView.findViewById(R.id.seek_ring_tabt_tv2);
		mTab2Line = rootView.findViewById(R.id.seek_ring_tabt_line2);

		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);

		mViewPager = (ViewPager) rootView.findViewById(R.id.seekring_pager);
		mViewPager.addOnPageChangeListener(this);
		initViewPager();

		String ACTION = "我的消息";
		// Reports a stat event each time the view is created.
		analyseUserOptStat(mLoc, ACTION, "", "1", 0, null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Checked on every resume: with no config, or no login, the pager moves to tab 1; through
		// the registered listener, this runs onPageSelected if the tab changes.
		ConfigInfo info = UserManager2.getInstance().getConfigInfo();
		if (null == info || !info.isLogin()) {
			mViewPager.setCurrentItem(1);
		}
	}

	private void setCurTab(int pos) {
		int normalColor = getResources().getColor(R.color.seekringtab_nor);
		int selColor = getResources().getColor(R.color.seekringtab_sel);
		int selLine = getResources().getColor(R.color.seek_ring_tab_line);
		int transColor = getResources().getColor(R.color.transparent);

		switch (pos) {
		case 0:
			// Selecting tab 0 resets the shared unread count to zero.
			RingLikeState.getInstance().mUnreadCount = 0;
			mTab1TV.setTextColor(selColor);
			mTab1Line.setBackgroundColor(selLine);
			mTab2TV.setTextColor(normalColor);
			mTab2Line.setBackgroundColor(transColor);
			break;
		case 1:
			mTab1TV.setTextColor(normalColor);
			mTab1Line.setBackgroundColor(transColor);
			mTab2TV.setTextColor(selColor);
			mTab2Line.setBackgroundColor(selLine);
			break;
		}
	}

	private void initViewPager() {
		// pager
		mFragments.add(UserMessageCategoryFragment.getInstance(mLoc));
		mFragments.add(KuRingRecommendFragment.getInstance(mLoc));
		mPagerAdapter = new MyFragmentPagerAdapter(getFragmentManager(),
				mFragments);

		mViewPager.setAdapter(mPagerAdapter);

		// The same login check as onResume; the page listener is already registered, so moving to
		// tab 1 also selects it.
		ConfigInfo info = UserManager2.getInstance().getConfigInfo();
		if (null == info || !info.isLogin()) {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the tab-0 child receives activity results.
		if (mFragments != null
				&& mFragments.get(0) != null) {
			mFragments.get(0).onActivityResult(
					requestCode, resultCode, data);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		mCurTabIndex = position;
		setCurTab(position);

		// Bounds check: an index outside the list is ignored, and so is a null child.
		if (mFragments != null && position >= 0 && position < mFragments.size()) {
			if (mFragments.get(position) != null) {
				mFragments.get(position).reLoadData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mTab1) {
			mViewPager.setCurrentItem(0);
		} else if (v == mTab2) {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPause() {
		// Both children are paused before this fragment's own super call; destroy below follows
		// the same order.
		if (mFragments != null) {
			mFragments.get(0).onPause();
			mFragments.get(1).onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mFragments != null) {
			mFragments.get(0).onDestroy();
			mFragments.get(1).onDestroy();
		}
		super.onDestroy();
	}

}
