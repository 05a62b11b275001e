/*
 * Builds the tab strip from the cached column list once and keeps one lazily created fragment per
 * column. It switches between them by hiding and showing fragments inside a container view.
 * columns and fragments are parallel lists of equal length, and currentIndex points into both; it
 * stays -1 until the first tab is selected. The entity is also every fragment's scroll listener,
 * which it uses to toggle the release button, and it forwards the release page's result to the
 * current fragment.
 */
package com.iflytek.ui.ringshow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.http.protocol.ringshow.request.RingShowColumn;
import com.iflytek.http.protocol.ringshow.response.Q_rw_ranklist_Result;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.control.WaitDialog;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.viewentity.BaseViewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场的“铃声MV”页：上面是栏目标签（热门、最新、榜单，或缓存的栏目表），下面是当前栏目的列表
 * （榜单是 RingShowRankFragment，其余是 RingShowFragment），右下角是发布按钮，列表滚动时隐藏。
 */
public class RingShowTabViewEntity extends BaseViewEntity implements View.OnClickListener, OnRankScrollListener {

    private static final String LOC = "铃声MV";

    private LinearLayout tabLayout;
    private View container;
    private View releaseButton;
    /**
     * Filled once by bindColumns; its size bounds every index that selectTab accepts.
     */
    private final List<RingShowColumn> columns = new ArrayList<RingShowColumn>();
    /**
     * Same length as columns. An entry stays null until its tab is first selected.
     */
    private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * -1 means no tab is shown yet, which also keeps onResume and onActivityResult from reaching a
     * fragment.
     */
    private int currentIndex = -1;

    public RingShowTabViewEntity(Context context, Application application, AnimationActivity activity) {
        super(context, application, activity);
        mLoc = LOC;
        mLocName = LOC;
        mLocType = NewStat.LOCTYPE_RINGSHOWSQUARE;
    }

    /**
     * 缓存里没有栏目表时用的栏目。
     */
    static List<RingShowColumn> defaultColumns() {
        List<RingShowColumn> list = new ArrayList<RingShowColumn>();
        list.add(new RingShowColumn(RingShowColumn.HOT, "热门"));
        list.add(new RingShowColumn(RingShowColumn.NEW, "最新"));
        list.add(new RingShowColumn(RingShowColumn.RANK, "榜单"));
        return list;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.ringshow_tab_layout, null);
        tabLayout = (LinearLayout) view.findViewById(R.id.rst_tabs);
        container = view.findViewById(R.id.rst_container);
        // The container gets an id from View.generateViewId, and selectTab uses that id to add
        // fragments into it.
        container.setId(View.generateViewId());
        releaseButton = view.findViewById(R.id.rst_release);
        releaseButton.setOnClickListener(this);
        return view;
    }

    /**
     * 显示栏目（在界面线程调用）；第一次显示时选中第一个栏目。
     */
    final void bindColumns(Q_rw_ranklist_Result cached) {
        // Runs only once: after columns are filled, later calls return at once. Before createView
        // has run there is no tab strip to fill.
        if (!columns.isEmpty() || tabLayout == null) {
            return;
        }
        // A missing or empty cached table falls back to the three default columns; for example, a
        // null cache gives the tabs 热门, 最新 and 榜单.
        columns.addAll(cached != null && cached.size() > 0 ? cached.mList : defaultColumns());
        tabLayout.removeAllViews();
        for (int i = 0; i < columns.size(); i++) {
            TextView tab = new TextView(mActivity);
            tab.setText(columns.get(i).getNm());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(this);
            // Zero width with weight 1 shares the strip equally among the tabs.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // A null placeholder keeps fragments the same length as columns.
            fragments.add(null);
        }
        selectTab(0);
    }

    private BaseFragment createFragment(RingShowColumn column) {
        BaseFragment fragment;
        Bundle args = new Bundle();
        args.putString("tag_loc", mLoc);
        // The rank column gets the rank fragment with no column argument. Every other column gets
        // a RingShowFragment with the column serialized into its arguments.
        if (RingShowColumn.RANK.equals(column.id)) {
            RingShowRankFragment rank = new RingShowRankFragment();
            rank.scrollListener = this;
            fragment = rank;
        } else {
            RingShowFragment list = new RingShowFragment();
            list.scrollListener = this;
            args.putSerializable("column", column);
            fragment = list;
        }
        fragment.setArguments(args);
        return fragment;
    }

    final void selectTab(int index) {
        // Out-of-range indexes and the current tab are ignored, so tapping the active tab neither
        // reloads data nor logs a stat.
        if (index < 0 || index >= columns.size() || index == currentIndex) {
            return;
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        // The previous fragment is hidden rather than removed, so its view and data are kept for
        // the next switch.
        if (currentIndex >= 0 && fragments.get(currentIndex) != null) {
            t.hide(fragments.get(currentIndex));
        }
        BaseFragment fragment = fragments.get(index);
        // The first visit to a tab creates and adds its fragment; later visits only show it.
        if (fragment == null) {
            fragment = createFragment(columns.get(index));
            fragments.set(index, fragment);
            t.add(container.getId(), fragment);
        } else {
            t.show(fragment);
        }
        t.commitAllowingStateLoss();
        // Running the pending transactions here means a newly added fragment is attached before
        // reLoadData is called below.
        fm.executePendingTransactions();
        currentIndex = index;
        // Every tab is recoloured, so exactly one is marked as selected.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(mContext.getResources().getColor(i == index
                    ? R.color.ringshowsquare_tab_color_sel : R.color.ringshowsquare_tab_color_nor));
        }
        // Data reloads on every switch, including when an existing fragment is shown again.
        fragment.reLoadData();
        analyseUserOptStat(mLoc + "|" + columns.get(index).getNm(), columns.get(index).id, "", "1", index, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that is currently added is reloaded; the index check covers the time
        // before any tab has been selected.
        if (currentIndex >= 0 && fragments.get(currentIndex) != null && fragments.get(currentIndex).isAdded()) {
            fragments.get(currentIndex).reLoadData();
        }
    }

    @Override
    public void onClick(View v) {
        // The release page is started with request code 10, which is the code onActivityResult
        // checks for.
        if (v == releaseButton) {
            Intent intent = new Intent(mActivity, ReleaseRingShowActivity.class);
            intent.putExtra("tag_loc", mLoc);
            mActivity.startActivityForResult(intent, 10, R.anim.push_left_in, R.anim.push_right_out);
        } else if (v.getTag() instanceof Integer) {
            selectTab((Integer) v.getTag());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The release button shows only while the list is idle and is hidden during any scrolling
        // or fling.
        releaseButton.setVisibility(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public CharSequence getTitle() {
        return LOC;
    }

    /**
     * 发布页返回后，让当前栏目（有本地发布中的秀时）刷新。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 10 is forwarded, and only to the fragment of the current
        // tab.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && currentIndex >= 0
                && fragments.get(currentIndex) != null) {
            fragments.get(currentIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 这里没有自己的等待框 */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestCode) {
    }
}
