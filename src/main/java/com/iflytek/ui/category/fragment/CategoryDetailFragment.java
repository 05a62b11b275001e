/*
 * Shows one category as swipeable pages, one RingListFragment per column of the Category passed in
 * the arguments, with a row of tab titles above the pager. createView reads the Category and finds
 * the views, and onViewCreated then builds one child fragment per column and installs the pager
 * adapter. The tab titles are built separately by the static layoutTabs, which sizes them from the
 * pager's measured width and so can only work once the pager has been laid out. A layout-change
 * listener and a page-change listener are attached to the pager when the view is created.
 * selectTab recolours those titles and depends on layoutTabs having built them first.
 */
package com.iflytek.ui.category.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.http.protocol.querycategorylist.Category;
import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.phoneshow.views.ObservableHorizontalScrollView;
import com.iflytek.phoneshow.views.ViewPagerIndicator;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.adapter.MyFragmentPagerAdapter;
import com.iflytek.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailFragment extends BaseFragment {

    private Category category;

    ViewPager viewPager;

    ObservableHorizontalScrollView tabScrollView;

    ViewPagerIndicator tabIndicator;

    /**
     * Same list object as category.cols. It stays null when the arguments or the category have no
     * columns, and that null check is what makes onViewCreated and layoutTabs do nothing in that
     * case.
     */
    ArrayList<Column> columns;

    LinearLayout tabContainer;

    /**
     * Pixel width of each tab title, computed in layoutTabs from the pager width.
     */
    int tabWidth;

    /**
     * Holds one page per column in column order, so page i, columns.get(i) and tabTitleViews[i]
     * all refer to the same column.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private MyFragmentPagerAdapter pagerAdapter;

    private int screenWidth;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the application's context instead of the given inflater, and with no
        // parent, so the layout is not attached to container here.
        LayoutInflater inflater1 = LayoutInflater.from(MyApplication.getInstance());
        View contentView = inflater1.inflate(R.layout.category_deatil_layout, null);
        //获取传递过来的数据
        Bundle extras = getArguments();
        if (null != extras) {
            category = (Category) extras.getSerializable("key_category");
            // Views are looked up and listeners attached only when there is at least one column;
            // otherwise the bare layout is returned with these fields left null.
            if (null != category && null != category.cols && !category.cols.isEmpty()) {
                columns = category.cols;
                tabScrollView = (ObservableHorizontalScrollView) contentView.findViewById(R.id.title_sv);
                tabIndicator = (ViewPagerIndicator) contentView.findViewById(R.id.title_vi);
                tabContainer = (LinearLayout) contentView.findViewById(R.id.title_view);
                viewPager = (ViewPager) contentView.findViewById(R.id.homepage_viewpager);
                viewPager.addOnLayoutChangeListener(new TabLayoutChangeListener(this));
                viewPager.addOnPageChangeListener(new TabPageChangeListener(this, (byte) 0));
                // The tab strip is shown only for two or more columns; a single column gets just
                // its page with no titles.
                if (columns.size() > 1) {
                    tabScrollView.setVisibility(View.VISIBLE);
                    tabIndicator.setPaintColor(getResources().getColor(R.color.shortcut_detail_tab_title_sel));
                } else {
                    tabScrollView.setVisibility(View.GONE);
                }
                screenWidth = ScreenUtils.getScreenWidth((Context) mActivity);
            }
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != columns && !columns.isEmpty()) {
            // Cleared first so that creating the view again does not append a second set of pages.
            fragments.clear();
            for (int i = 0, size = columns.size(); i < size; i++) {
                Column column = columns.get(i);
                RingListFragment fragment = new RingListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_column", column);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // ViewPager treats a limit below 1 as 1, so one neighbouring page on each side is
            // still kept alive.
            viewPager.setOffscreenPageLimit(0);
        }
    }

    @Override
     public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * One title per column, indexed like columns; null until layoutTabs runs.
     */
    TextView[] tabTitleViews;

    /**
     * Highlights the title at position and resets every other title; tabTitleViews must already
     * hold columns.size() entries.
     */
    final void selectTab(int position) {
        //标签标题变色
        for (int i = 0, size = columns.size(); i < size; i++) {
            if (i == position) {
                tabTitleViews[i].setTextColor(getResources().getColor(R.color.shortcut_detail_tab_title_sel));
            } else {
                tabTitleViews[i].setTextColor(getResources().getColor(R.color.shortcut_detail_tab_title_nor));
            }
        }
    }

    public final void notifyChildFragments() {
        if (null != fragments) {
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment baseFragment = fragments.get(i);
                if (baseFragment instanceof RingListFragment) {
                    ((RingListFragment) baseFragment).setPlayNotifiExitSecPgFlag();
                }
            }
        }
    }

    /**
     * 根据ViewPager宽度创建标签标题
     */
    static void layoutTabs(CategoryDetailFragment fragment) {
        if (null != fragment.columns && !fragment.columns.isEmpty()) {
            int size = fragment.columns.size();
            fragment.viewPager.getWidth();
            int width;
            // With a pager width of 1080 px, 6 columns give 1080 / 4.5 = 240 px per tab, so four
            // and a half titles fit on screen and the strip scrolls. 3 columns give 360 px each,
            // filling the width exactly. 1 column takes all 1080 px and the indicator is hidden.
            if (size > 4) {
                width = (int) (fragment.viewPager.getWidth() / 4.5F);
            } else if (size > 1) {
                width = fragment.viewPager.getWidth() / size;
            } else {
                width = fragment.viewPager.getWidth();
                fragment.tabIndicator.setVisibility(View.GONE);
            }
            fragment.tabWidth = width;
            fragment.tabIndicator.setChildViewWidth(width);
            fragment.tabIndicator.setHorizontalScrollView(fragment.tabScrollView);
            fragment.tabTitleViews = new TextView[size];
            List<View> indicatorViews = new ArrayList<View>();
            for (int i = 0; i < size; i++) {
                // Each title reuses its own layout params, set to tabWidth wide and full height,
                // as the params for adding the whole item to the container.
                View itemView = fragment.mActivity.getLayoutInflater().inflate(R.layout.shortcut_detail_tab_item, null);
                itemView.findViewById(R.id.sel_line).setVisibility(View.GONE);
                fragment.tabTitleViews[i] = (TextView) itemView.findViewById(R.id.name);
                fragment.tabTitleViews[i].setText(fragment.columns.get(i).name);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.tabTitleViews[i]
                        .getLayoutParams();
                layoutParams.width = fragment.tabWidth;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                fragment.tabContainer.addView(itemView, layoutParams);
                // A blank View is passed to the indicator for each column in place of the inflated
                // title item.
                indicatorViews.add(new View(fragment.mActivity));
            }
            // The indicator is bound to the pager only for two or more columns, matching the
            // hidden indicator in the single-column case.
            if (size > 1) {
                fragment.tabIndicator.setTabItemTitles(indicatorViews);
                fragment.tabIndicator.setViewPager(fragment.viewPager, 0);
            }
            // Starts with the first title highlighted, matching page 0, where the indicator is
            // also set.
            fragment.selectTab(0);
        }
    }
}
