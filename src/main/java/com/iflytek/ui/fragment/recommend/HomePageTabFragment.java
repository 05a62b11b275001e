/*
 * Home screen with three swipeable pages (recommend, rank and category) behind three clickable tab
 * headers. createView wires the tab views by index and builds the page list in the same index
 * order that the tabs and stats use. It then attaches the adapter and marks page 0 as selected.
 * Later page changes come through OnSmoothPageChangeListener into onViewPageSwitchIn, which
 * updates currentIndex, the tab colours, the stats and the recommend page's banner flipper.
 * currentIndex is shared state read by the stats, visibility and flipper logic.
 */
package com.iflytek.ui.fragment.recommend;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.common.util.CollectionUtils;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.EnViewFlipper;
import com.iflytek.ui.adapter.HomeTabAdapter;
import com.iflytek.ui.category.fragment.CategoryFragmentV6;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.RankTopFragment;
import com.iflytek.ui.helper.OnSmoothPageChangeListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.title.TitleBar;
import com.iflytek.utility.StatUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageTabFragment extends BaseFragment implements View.OnClickListener,
		BaseFragment.OnFragmentSwitchListener, OnSmoothPageChangeListener.PageSwitchListener {

	private ViewPager viewPager;
	private TitleBar titleBar;
	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Stays at -1 until createView selects page 0. updateFlipperState treats a negative index like
	 * page 0.
	 */
	private int currentIndex = -1;
	/**
	 * Each of the three arrays holds 3 entries, and index i in each array belongs to pager page i.
	 */
	private View[] tabLayouts = new View[3];
	private TextView[] tabTexts = new TextView[3];
	private View[] tabLines = new View[3];
	private RecommendTabFragmentV6 recommendFragment;
	private RankTopFragment rankFragment;
	private CategoryFragmentV6 categoryFragment;
	/**
	 * Outer switch for the banner flipper: when false, the banner stops even while page 0 is
	 * showing.
	 */
	public boolean tabActive = true;

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.ui.fragment.BaseFragment#createView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.home_tab_fragment_layout, null);
		titleBar = new TitleBar(getContext(), this, contentView);
		titleBar.refresh();

		tabLayouts[0] = contentView.findViewById(R.id.cols_tab_layout);
		tabLayouts[0].setOnClickListener(this);
		tabTexts[0] = (TextView) contentView.findViewById(R.id.cols_tab);
		tabLines[0] = contentView.findViewById(R.id.cols_tab_line);
		tabLayouts[1] = contentView.findViewById(R.id.recom_tab_layout);
		tabLayouts[1].setOnClickListener(this);
		tabTexts[1] = (TextView) contentView.findViewById(R.id.recom_tab);
		tabLines[1] = contentView.findViewById(R.id.recom_tab_line);
		tabLayouts[2] = contentView.findViewById(R.id.exc_tab_layout);
		tabLayouts[2].setOnClickListener(this);
		tabTexts[2] = (TextView) contentView.findViewById(R.id.exc_tab);
		tabLines[2] = contentView.findViewById(R.id.exc_tab_line);

		recommendFragment = RecommendTabFragmentV6.newInstance(null);
		recommendFragment.setFragmentSwitchListener(this);
		recommendFragment.setAuthorizeManager(mAuthorizeManager);
		fragments.add(recommendFragment);

		rankFragment = RankTopFragment.getInstance(null);
		rankFragment.setAuthorizeManager(mAuthorizeManager);
		rankFragment.setFragmentSwitchListener(this);
		fragments.add(rankFragment);

		categoryFragment = CategoryFragmentV6.newInstance();
		categoryFragment.setAuthorizeManager(mAuthorizeManager);
		categoryFragment.setFragmentSwitchListener(this);
		fragments.add(categoryFragment);

		viewPager = (ViewPager) contentView.findViewById(R.id.home_tab_fragment_viewpager);
		FragmentManager fm = getFragmentManager();
		HomeTabAdapter adapter = new HomeTabAdapter(fm, fragments);
		viewPager.setAdapter(adapter);
		// With three pages, a limit of 2 keeps the other two pages alive from any position, so
		// switching tabs does not recreate fragments.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(new OnSmoothPageChangeListener(viewPager, this));
		// The first selection is applied by hand and reported as a first entry. Later switches go
		// through onViewPageSwitchIn and report as repeat entries.
		updateTabColors(0);
		currentIndex = 0;
		reportTabEnter(true);
		return contentView;
	}

	public final void reportTabEnter(boolean isFirstEnter) {
		// isFirstEnter true is sent as "0" and false as "1".
		String isFirstEnterIndex = "0";// 是否第一次进
		if (!isFirstEnter) {
			isFirstEnterIndex = "1";
		}
		// Each branch fires one event and one page stat whose final int argument equals the index.
		// An index outside 0..2, such as -1, reports nothing.
		if (currentIndex == 0) {
			StatUtil.onEvent(getContext(), "enter_kuring_tab");
			StatHelper.getInstance().reportPageStat("首页|精选", "", "精选", isFirstEnterIndex, "", "", "1", 0, null);
		} else if (currentIndex == 1) {
			StatUtil.onEvent(getContext(), "enter_ranktop_tab");
			StatHelper.getInstance().reportPageStat("首页|排行", "", "排行", isFirstEnterIndex, "", "", "1", 1, null);
		} else if (currentIndex == 2) {
			StatUtil.onEvent(getContext(), "enter_jingxuan_tab");
			StatHelper.getInstance().reportPageStat("首页|分类", "", "分类", isFirstEnterIndex, "", "", "1", 2, null);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.ui.fragment.BaseFragment#onViewVisibleChanged(boolean)
	 */
	@Override
	protected void onViewVisibleChanged(boolean visible) {
		super.onViewVisibleChanged(visible);
		// Only the current child page receives onPageStart or onPageEnd. Exceptions, including a
		// failed cast to BaseFragment, are caught and printed.
		if (visible) {
			titleBar.refresh();
			try {
				BaseFragment fragment = (BaseFragment) fragments.get(currentIndex);
				fragment.onPageStart();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				BaseFragment fragment = (BaseFragment) fragments.get(currentIndex);
				fragment.onPageEnd();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.ui.fragment.BaseFragment.OnFragmentSwitchListener#onSwitchStart(com.iflytek.ui.fragment
	 * .BaseFragment)
	 */
	@Override
	public void onSwitchStart(BaseFragment fragment) {

	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.ui.fragment.BaseFragment.OnFragmentSwitchListener#onSwitchEnd(com.iflytek.ui.fragment
	 * .BaseFragment)
	 */
	@Override
	public void onSwitchEnd(BaseFragment fragment) {

	}

	@Override
	public void onClick(View v) {
		// A click only moves the pager. The tab colours, stats and flipper update later, when the
		// pager reports the switch through onViewPageSwitchIn.
		if (v == tabLayouts[0]) {
			viewPager.setCurrentItem(0);
		} else if (v == tabLayouts[1]) {
			viewPager.setCurrentItem(1);
		} else if (v == tabLayouts[2]) {
			viewPager.setCurrentItem(2);
		}
	}

	/**
	 * Only the tab at sel gets the selected colour and a visible underline; every other tab gets
	 * the colour state list and a GONE underline. For example, sel = 1 highlights the middle tab,
	 * and a value outside 0..2 leaves all tabs unselected.
	 */
	private void updateTabColors(int sel) {

		ColorStateList states = getResources().getColorStateList(R.color.second_tab_text_color);

		int stateSel = getResources().getColor(R.color.second_tab_text_color_sel);

		TextView[] tabs = tabTexts;
		View[] vLines = tabLines;
		// The loop bound comes from tabTexts, so tabLines must be at least as long.
		int count = tabTexts.length;

		for (int i = 0; i < count; i++) {
			if (i == sel) {
				tabs[i].setTextColor(stateSel);
				vLines[i].setVisibility(View.VISIBLE);
			} else {
				tabs[i].setTextColor(states);
				vLines[i].setVisibility(View.GONE);
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.iflytek.ui.helper.OnSmoothPageChangeListener.PageSwitchListener#onViewPageSwitchIn(int)
	 */
	@Override
	public void onViewPageSwitchIn(int position) {
		// currentIndex is set first because the three calls below all read it.
		currentIndex = position;
		updateTabColors(currentIndex);
		reportTabEnter(false);
		updateFlipperState();
	}

	/**
	 * 横幅广播的自动轮播暂停与启动
	 */
	public final void updateFlipperState() {
		// Returns early when no pages have been built yet, for example before createView.
		if (CollectionUtils.isEmpty(fragments) || fragments.size() <= 0) {
			return;
		}
		// Relies on index 0 holding the recommend page, as createView adds it first.
		RecommendTabFragmentV6 recommend = (RecommendTabFragmentV6) fragments.get(0);
		// This local shadows the field. With the field true, currentIndex 0 or -1 gives true;
		// currentIndex 1 gives false and pauses the banner.
		boolean tabActive = this.tabActive && (currentIndex == 0 || currentIndex < 0);
		if (recommend.bannerFlipper != null) {
			EnViewFlipper flipper = recommend.bannerFlipper;
			// Acts only when the state changes, so repeated calls with the same state do not
			// restart the timer.
			if (flipper.tabActive != tabActive) {
				flipper.tabActive = tabActive;
				// Resuming applies only to a flipper that has started: pending callbacks are
				// cleared and a resume is posted 1000 ms later. In every other case flipping stops
				// and pending callbacks are dropped.
				if (flipper.tabActive && flipper.started) {
					flipper.handler.removeCallbacksAndMessages(null);
					flipper.handler.postDelayed(new EnViewFlipper.ResumeFlippingRunnable(flipper), 1000L);
				} else {
					flipper.flipping = false;
					flipper.handler.removeCallbacksAndMessages(null);
				}
			}
		}
	}
}
