/*
 * Wraps a single RingShowStoreFragment in a FrameLayout created in code. The constructor builds a
 * Bundle with the user id from the config and the location, and that Bundle becomes the fragment's
 * arguments. The fragment is added only once the container is attached to a window, and activity
 * results are forwarded to it afterwards.
 */
package com.iflytek.ui.ringshow;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.control.WaitDialog;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.viewentity.BaseViewEntity;

/**
 * “我的收藏”里的铃声MV页：放一个收藏的铃声秀列表（RingShowStoreFragment），列的是登录用户收藏的秀。
 */
public class RingShowViewEntity extends BaseViewEntity {

    private final Bundle arguments = new Bundle();
    private RingShowStoreFragment fragment;

    public RingShowViewEntity(Context context, Application application, AnimationActivity activity, ConfigInfo config,
            String loc) {
        super(context, application, activity);
        // A null config leaves the user id argument null.
        arguments.putString("arg_user_id", config != null ? config.getUserId() : null);
        arguments.putString("arg_loc", loc);
        mLoc = loc;
    }

    @Override
    protected View createView() {
        FrameLayout container = new FrameLayout(mActivity);
        // The generated id is what the fragment transaction uses to find this container.
        container.setId(View.generateViewId());
        fragment = new RingShowStoreFragment();
        fragment.setArguments(arguments);
        // the fragment manager finds its container in the window: the page pager adds it there later
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener is removed first, so the fragment is added at most once even if the
                // view is detached and attached again.
                v.removeOnAttachStateChangeListener(this);
                mActivity.getSupportFragmentManager().beginTransaction().add(v.getId(), fragment)
                        .commitAllowingStateLoss();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return container;
    }

    @Override
    public CharSequence getTitle() {
        return "铃声MV";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes whose upper 16 bits are zero are forwarded: 10 passes, while 65546
        // (10 plus 1 << 16) does not. The fragment must also be added.
        if (fragment != null && fragment.isAdded() && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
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
