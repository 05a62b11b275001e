/*
 * Shows a vertical list of musician name entries with pull-down refresh and scroll-to-end paging.
 * onCreate makes this activity the XRecyclerView's load-more listener and the
 * PtrClassicFrameLayout's refresh handler, then posts an auto-refresh task. Refresh and load-more
 * do no loading themselves; each posts a task that runs one second later. loadMusicians appends
 * four names and either creates the adapter or notifies it. pageCount, which resetPageCount sets
 * back to 0, limits how many pages can be loaded.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.adapter.MusicianAdapter;
import com.iflytek.utility.LogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MusicianActivity extends AnimationActivity implements XRecyclerView.LoadingListener, PtrHandler {
    XRecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;

    private LinearLayoutManager layoutManager;

    // 重置加载更多的页数
    static int resetPageCount(MusicianActivity activity) {
        // The method always returns 0, the value it has just stored. After a reset, the next
        // onLoadMore counts from 1 again, so five more pages can be requested.
        activity.pageCount = 0;
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ku_ring_musician_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.musician_rv);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Load-more must be enabled for the XRecyclerView to call onLoadMore when the list reaches
        // its end.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        // The refresh layout ignores horizontal drags, so only a vertical pull starts
        // onRefreshBegin.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(this);

        // The first load is not done inline; it is left to the posted task, which runs about 100
        // ms after onCreate.
        refreshLayout.postDelayed(new AutoRefreshTask(this), 100);
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                     final View header, final View content) {
        // 以列表控件判断是否可以下拉
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView,
                content);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        LogUtils.log("devtag", "onRefreshBegin: ....");
        // The refresh is not finished here; the posted task runs about 1000 ms later.
        refreshLayout.postDelayed(new RefreshCompleteTask(this), 1000);
    }

    List<String> musicianNames = new ArrayList<>();
    MusicianAdapter adapter;

    @Override
    public void onLoadMore() {
        // The count starts at 0, so calls one to five post LoadMoreCompleteTask and the sixth call
        // finds the count at 6.
        pageCount++;
        // From the sixth call on, no more data is loaded; the list is handed to recyclerView.noMoreLoading()
        // instead.
        if (pageCount > 5) {
            recyclerView.noMoreLoading();
        } else {
            refreshLayout.postDelayed(new LoadMoreCompleteTask(this), 1000);
        }
    }

    int pageCount = 0;

    // 填充音乐人列表，刷新时先清空
    static void loadMusicians(MusicianActivity activity, boolean refresh) {
        // A refresh clears the old entries first, so it always leaves exactly four names. Without
        // a refresh, four more names are appended: for example 4 after a refresh, then 8 after one
        // load-more.
        if (refresh) {
            activity.musicianNames.clear();
        }
        for (int index = 0; index < 4; index++) {
            activity.musicianNames.add("音乐人" + index);
        }
        // The adapter is built once with musicianNames and attached to the list; later calls only
        // notify it that the data changed.
        if (activity.adapter == null) {
            activity.adapter = new MusicianAdapter(activity, activity.musicianNames);
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

}
