/*
 * Builds the page from one layout. When a subclass returns a fragment for the starting intent,
 * that fragment is put into R.id.fragment_container before onCreate returns. The same fragment
 * then gets key presses first and, on finish, supplies the result intent for the opener.
 * Subclasses choose the layout through the init mode and the layout getters, and the fragment
 * through getFragment.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.sharehelper.ShareHelper;

/**
 * An activity that shows one fragment (getFragment) in the container R.id.fragment_container of
 * its layout (getLayoutID).
 */
public abstract class BaseFragmentActivity extends AnimationActivity {

    protected BaseFragment mFragment;

    /** The sign-in and share helper that this activity hands to its fragment. */
    protected ShareHelper mAuthorizeManager = ShareHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only mode 2 uses getLayoutId. By default getLayoutId leads through getLayoutResId back
        // to getLayoutID, so without overrides both branches give R.layout.fragment_activity.
        setContentView(getInitMode() == 2 ? getLayoutId() : getLayoutID());
        BaseFragment fragment = getFragment(getIntent());
        if (fragment != null) {
            mFragment = fragment;
            // commitNowAllowingStateLoss runs the replace at once, so the fragment is attached
            // when onCreate returns; it does not fail over saved state.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                    .commitNowAllowingStateLoss();
        }
    }

    protected int getLayoutID() {
        return R.layout.fragment_activity;
    }

    /** 2: the activity sets up its pages itself in its own layout (getLayoutId), with no single fragment. */
    protected int getInitMode() {
        return 1;
    }

    /** The own layout of an activity of init mode 2. */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getLayoutID();
    }

    protected BaseFragment getFragment(Intent intent) {
        return null;
    }

    /** The fragment's result (getResultIntent) goes back to the page that opened this one. */
    @Override
    public void finish() {
        // With no fragment, or a null result intent, no result is set and the opener gets the
        // default one.
        Intent result = mFragment != null ? mFragment.getResultIntent() : null;
        if (result != null) {
            setResult(RESULT_OK, result);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; when it returns true, the activity's own handling is
        // skipped.
        if (mFragment != null && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
