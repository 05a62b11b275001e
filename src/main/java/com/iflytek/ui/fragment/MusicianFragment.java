/*
 * Shows a vertical list inside a pull-to-refresh frame and starts a refresh by itself shortly
 * after the view is built. The layout manager is created in onCreate, so it already exists when
 * createView attaches it to the list. The frame passes pull gestures to this fragment, which
 * allows a pull only when the list itself can be pulled down.
 */
package com.iflytek.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MusicianFragment extends BaseFragment implements PtrHandler {

    private LinearLayoutManager mMusicianLM;
    private XRecyclerView mMusicianRV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMusicianLM = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ku_ring_musician_layout, null);

        mMusicianRV = (XRecyclerView) view.findViewById(R.id.musician_rv);
        // The list is sized by the manager from onCreate, so onCreate must have run before
        // createView.
        mMusicianRV.setLayoutManager(mMusicianLM);
        mMusicianRV.setHasFixedSize(true);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(this);
        // The refresh is posted with a 100 ms delay, so autoRefresh runs after createView has
        // returned the view rather than while it is still being built.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

        return view;
    }

    PtrClassicFrameLayout mPtrFrame;

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame,
            View content, View header) {
        // The list is checked rather than the content view passed in, so a pull starts only when
        // the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mMusicianRV, header);
    }

}
