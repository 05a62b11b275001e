/*
 * Hosts a ring show detail inside a page entity. The constructor packs the launch parameters into
 * a Bundle. createView puts a RingshowDetailEntity into a new container with that Bundle as its
 * arguments. Titles, key presses and activity results are then forwarded to it once it is created
 * and added.
 */
package com.iflytek.ui.ringshow;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.control.WaitDialog;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.viewentity.BaseViewEntity;

/**
 * 铃声秀详情页的内容：放一个铃声秀详情（RingshowDetailEntity），参数同启动页面的 extra；
 * 返回键和页面自己收到的结果交给它。
 */
public class DetailViewEntity extends BaseViewEntity {

    /** 启动页（闪屏）每次启动时清掉 */
    public static boolean resetFlag = false;

    /**
     * The keys written here are the ones RingshowDetailEntity reads from its arguments.
     */
    private final Bundle arguments = new Bundle();
    private RingshowDetailEntity fragment;

    public DetailViewEntity(Context context, Application application, AnimationActivity activity, String ringShowId,
            RingShowItem item, String actId, boolean fromMsg, String msgUrl, String fromType, String tagLoc) {
        super(context, application, activity);
        arguments.putString("ringshow_id", ringShowId);
        arguments.putSerializable("ringshow_item", item);
        arguments.putString("actid", actId);
        arguments.putBoolean("from_msg", fromMsg);
        arguments.putString("ringshow_msgurl", msgUrl);
        arguments.putString("fromtype", fromType);
        arguments.putString("tag_loc", tagLoc);
    }

    @Override
    protected View createView() {
        FrameLayout container = new FrameLayout(mActivity);
        // A generated id gives the container an id that is unique in the view hierarchy, so the
        // fragment transaction can find it.
        container.setId(View.generateViewId());
        fragment = new RingshowDetailEntity();
        fragment.setArguments(arguments);
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state.
        mActivity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment)
                .commitAllowingStateLoss();
        return container;
    }

    @Override
    public CharSequence getTitle() {
        // Before createView the title is empty.
        return fragment != null ? fragment.getTitle() : "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are handled only once the fragment is added; before that they are left to the page.
        return fragment != null && fragment.isAdded() && fragment.onKeyDown(keyCode, event);
    }

    /**
     * 详情自己（用 Fragment 的 startActivityForResult）发起的请求由系统直接交给它，这里只转交页面发起的。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, a page request code of 5 gives 5 >> 16 = 0 and is forwarded, while 0x10005
        // gives 1 and is skipped.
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
