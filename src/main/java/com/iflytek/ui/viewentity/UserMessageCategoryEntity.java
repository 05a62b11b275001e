/*
 * A page entity whose view is an empty FrameLayout. Once the layout is attached to a window, it
 * hosts a UserMessageCategoryFragment made for the given loc. Activity results and reload requests
 * are forwarded to that fragment only while it is added, and the entity's own dialog callbacks do
 * nothing.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.control.WaitDialog;

import com.iflytek.ui.AnimationActivity;

/**
 * The "about me" page of the messages: the kinds of messages about the user, shown by a
 * UserMessageCategoryFragment.
 */
public class UserMessageCategoryEntity extends BaseViewEntity {
    private final UserMessageCategoryFragment fragment;

    public UserMessageCategoryEntity(Context context, Application application, AnimationActivity activity,
            String loc) {
        super(context, application, activity);
        fragment = UserMessageCategoryFragment.getInstance(loc);
    }

    @Override
    public View createView() {
        final FrameLayout container = new FrameLayout(mContext);
        // A generated id is needed because the fragment transaction finds its container by id.
        container.setId(View.generateViewId());
        // The fragment goes in once the page's view is in the window (the pager adds it later),
        // where the fragment manager can find its container.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // This check keeps a re-attach from adding the fragment a second time. Detaching
                // does nothing, so the fragment stays in place.
                if (!fragment.isAdded()) {
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // has saved its state, where commit would throw.
                    mActivity.getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment)
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return container;
    }

    @Override
    public CharSequence getTitle() {
        return "和我相关";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of requests that the fragment started reach the fragment directly.
        if ((requestCode >> 16) == 0 && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the server for the message counts; a user who is not logged in is asked to log in.
     */
    public void loadData() {
        // Before the fragment is added this does nothing, and the call is not queued for later.
        if (fragment.isAdded()) {
            fragment.reLoadData();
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
