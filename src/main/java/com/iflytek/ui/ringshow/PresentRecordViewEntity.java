/*
 * Page content for the flower ranking. It packs the launch parameters into a bundle, hosts a
 * RingShowPresentRecordFragment in a plain container, and forwards activity results to it.
 */
package com.iflytek.ui.ringshow;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.control.WaitDialog;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.viewentity.BaseViewEntity;

/**
 * 送花榜页面的内容：放一个送花榜（RingShowPresentRecordFragment），参数同启动页面的 extra。
 */
public class PresentRecordViewEntity extends BaseViewEntity {

    private final Bundle arguments = new Bundle();
    private RingShowPresentRecordFragment fragment;

    public PresentRecordViewEntity(Context context, Application application, AnimationActivity activity, String ringShowId,
            String actId, String locName, String fromType, String tagLoc) {
        super(context, application, activity);
        // These keys are the fragment's arguments, so they must match what the fragment reads.
        arguments.putString("ringshow_id", ringShowId);
        arguments.putString("actid", actId);
        arguments.putString("locname", locName);
        arguments.putString("fromtype", fromType);
        arguments.putString("tag_loc", tagLoc);
    }

    @Override
    protected View createView() {
        FrameLayout container = new FrameLayout(mActivity);
        // The container needs an id before the fragment transaction can target it; a generated id
        // avoids clashing with ids from layouts.
        container.setId(View.generateViewId());
        fragment = new RingShowPresentRecordFragment();
        fragment.setArguments(arguments);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        mActivity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment)
                .commitAllowingStateLoss();
        return container;
    }

    @Override
    public CharSequence getTitle() {
        return "送花榜";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards when the fragment is attached and the request code has no bits above the
        // low 16. In the support library, a fragment's own requests carry its index in those upper
        // bits.
        if (fragment != null && fragment.isAdded() && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 这里没有自己的等待框 */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Nothing to do on a timeout here.
     */
    @Override
    public void onTimeout(WaitDialog dialog, int requestCode) {
    }
}
