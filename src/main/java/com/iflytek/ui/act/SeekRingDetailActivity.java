/*
 * Hosts a SeekRingDetailFragment whose arguments are the "come_from_seekringtab" bundle of the
 * launching intent; finish() is called when the intent or that bundle is null. RESULT_OK replies
 * with request codes 10001, 501, 502, 503 or 10010 go to the fragment's onCommentActivityResult.
 * The back key is consumed when the fragment's onClickBackKeyDown returns true. Otherwise each key
 * goes to the fragment's onKeyDown and then to the superclass.
 */
package com.iflytek.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.SeekRingDetailFragment;

public class SeekRingDetailActivity extends BaseFragmentActivity {
    private SeekRingDetailFragment detailFragment;

    /**
     * The fragment is also kept in detailFragment so the result and key handlers below can reach
     * it.
     */
    @Override
    protected BaseFragment getFragment(Intent intent) {

        if (intent == null) {
            finish();
        }

        Bundle args = intent.getBundleExtra("come_from_seekringtab");

        if (args == null) {
            finish();
        }

        detailFragment = new SeekRingDetailFragment();
        detailFragment.setArguments(args);

        return detailFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001
                    || requestCode == 501
                    || requestCode == 503
                    || requestCode == 502
                    || requestCode == 10010) {
                detailFragment.onCommentActivityResult(requestCode, resultCode, data);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && detailFragment.onClickBackKeyDown()) {
            return true;
        }
        if (detailFragment != null) {
            detailFragment.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }
}
