/*
 * Hosts a RankTopDetailFragment. It copies the "ranktop" RankTop, "from_pid" and "tag_loc" from
 * the launching intent into the fragment arguments, and it forwards key presses to the fragment.
 */
package com.iflytek.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.RankTopDetailFragment;
import com.iflytek.utility.StringUtils;

public class RankTopDetailActivity extends BaseFragmentActivity {

    /**
     * Kept so onKeyDown can reach the fragment that getFragment created.
     */
    private RankTopDetailFragment detailFragment;

    @Override
    protected BaseFragment getFragment(Intent intent) {
        detailFragment = new RankTopDetailFragment();
        if (intent == null) {
            finish();
        }
        RankTop rankTop = (RankTop) intent
                .getSerializableExtra("ranktop");
        // finish() only asks for the screen to close, so execution continues. The fragment is
        // still built with whatever rankTop was read, even when it has no id.
        if (rankTop == null || StringUtils.isEmpty(rankTop.id)) {
            finish();
        }
        String fromPID = intent.getStringExtra("from_pid");
        Bundle bundle = new Bundle();
        bundle.putSerializable("ranktop", rankTop);
        bundle.putString("from_pid", fromPID);
        bundle.putString("tag_loc", intent.getStringExtra("tag_loc"));
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (detailFragment != null) {
            // The fragment sees the key first, but the base class always decides the return value.
            detailFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
