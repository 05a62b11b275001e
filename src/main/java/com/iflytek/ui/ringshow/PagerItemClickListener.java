package com.iflytek.ui.ringshow;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.iflytek.utility.StringUtils;

/**
 * 详情配图的点击：用系统的看图程序打开这张图。
 */
final class PagerItemClickListener implements View.OnClickListener {

    final RingshowDetailPagerAdapter adapter;
    String url;

    PagerItemClickListener(RingshowDetailPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // An empty url does nothing.
        if (StringUtils.isEmpty((CharSequence) url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "image/*");
        // NEW_TASK lets the view's context start the activity even when that context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can view images, the exception is caught and the click has no effect.
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
