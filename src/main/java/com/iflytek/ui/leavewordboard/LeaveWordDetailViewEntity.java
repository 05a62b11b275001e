/*
 * Builds the message-detail page around a single LeaveWordDetailFragment. The constructor passes
 * the word id, the LeaveWord object and the tag location to the fragment as arguments. createView
 * adds the fragment to a new container. Activity results and deleteWord are passed to the fragment
 * only while it is added.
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

import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.viewentity.BaseViewEntity;

/**
 * 留言详情页面的内容：在标题栏下面放一个留言详情Fragment
 */
public class LeaveWordDetailViewEntity extends BaseViewEntity {
    /**
     * The same fragment instance receives the arguments, the transaction and every forwarded call.
     */
    private final LeaveWordDetailFragment fragment = new LeaveWordDetailFragment();

    public LeaveWordDetailViewEntity(Context context, Application application, AnimationActivity activity,
            String wordId, LeaveWord leaveWord, String tagLoc) {
        super(context, application, activity);
        Bundle bundle = new Bundle();
        bundle.putString("wordid", wordId);
        // The LeaveWord travels as a Serializable inside the arguments bundle.
        bundle.putSerializable("leaveword", leaveWord);
        bundle.putString("tag_loc", tagLoc);
        fragment.setArguments(bundle);
    }

    @Override
    public View createView() {
        FrameLayout container = new FrameLayout(mContext);
        // The container gets a fresh view id so the transaction has a unique place to put the
        // fragment.
        container.setId(View.generateViewId());
        // The commit is asynchronous, so isAdded() and the forwarding below only become true after
        // it runs.
        mActivity.getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        return container;
    }

    @Override
    public CharSequence getTitle() {
        return "留言详情";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of requests that the fragment started reach the fragment directly.
        if ((requestCode >> 16) == 0 && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 删除这条留言
     */
    public final void deleteWord() {
        // A delete requested before the fragment is attached is dropped.
        if (fragment.isAdded()) {
            fragment.deleteLeaveWord();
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
