/*
 * Opens the activity detail screen when a slide of the activity carousel is tapped. It carries the
 * slide's RingShowAct as an Intent extra; the adapter and position are stored but onClick does not
 * use them.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.view.View;

import com.iflytek.http.protocol.ringshow.request.RingShowAct;

/**
 * 活动轮播图的点击：打开该活动的详情。
 */
final class ActClickListener implements View.OnClickListener {

    final RingShowActPagerAdapter adapter;
    RingShowAct act;
    int position;

    ActClickListener(RingShowActPagerAdapter adapter, RingShowAct act, int position) {
        this.adapter = adapter;
        this.act = act;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A slide with no act does nothing.
        if (act == null) {
            return;
        }
        Intent intent = new Intent(v.getContext(), RingShowActDetailActivity.class);
        intent.putExtra("tag_act", act);
        // NEW_TASK lets startActivity succeed even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().startActivity(intent);
    }
}
