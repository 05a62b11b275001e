/*
 * Builds the message-board page around a single LeaveWordBoardFragment. The constructor passes the
 * user id and tag location to the fragment as arguments. createView adds the fragment to a new
 * container. Later calls such as openWriteDialog, sendWord and activity results are passed to the
 * fragment only once it is added.
 */
package com.iflytek.ui.leavewordboard;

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
 * 留言板页面的内容：在标题栏下面放一个留言板Fragment
 */
public class LeaveWordBoardViewEntity extends BaseViewEntity {
    /**
     * One fragment instance is created for the life of this entity, and every forwarding method
     * targets it.
     */
    private final LeaveWordBoardFragment fragment = new LeaveWordBoardFragment();

    public LeaveWordBoardViewEntity(Context context, Application application, AnimationActivity activity,
            String userId, String tagLoc) {
        super(context, application, activity);
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        bundle.putString("tag_loc", tagLoc);
        // Arguments must be set before the fragment is added, which is why this happens in the
        // constructor rather than in createView.
        fragment.setArguments(bundle);
    }

    @Override
    public View createView() {
        FrameLayout container = new FrameLayout(mContext);
        // A generated id gives replace() a container id that no other view shares.
        container.setId(View.generateViewId());
        // commit() runs later, so isAdded() stays false until the transaction executes, and calls
        // made before that are ignored.
        mActivity.getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        return container;
    }

    @Override
    public CharSequence getTitle() {
        return "留言板";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of requests that the fragment started reach the fragment directly.
        if ((requestCode >> 16) == 0 && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 打开留言输入框
     */
    public final void openWriteDialog() {
        if (fragment.isAdded()) {
            fragment.onClickRightTv();
        }
    }

    /**
     * 发表一条留言；内容为空时只准备一条新的公开留言
     */
    public final void sendWord(String content) {
        // Null, blank or whitespace-only content, or a fragment that is not yet added, makes this
        // call do nothing.
        if (content != null && content.trim().length() > 0 && fragment.isAdded()) {
            fragment.sendLeaveWord(content);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The page shows no wait dialog of its own; the fragment handles its dialogs.
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
    }
}
