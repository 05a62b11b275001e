/*
 * Hosts a ColumnDetailFragment. It copies the "category" Column, "from_pid" and "tag_loc" from the
 * launching intent into the fragment arguments, and it forwards key presses to the fragment.
 */
package com.iflytek.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.http.protocol.querycolumnlist.Column;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.ColumnDetailFragment;
import com.iflytek.utility.StringUtils;

public class ColumnDetailActivity extends BaseFragmentActivity {
    /**
     * Kept so onKeyDown can reach the fragment that getFragment created.
     */
    private ColumnDetailFragment detailFragment;

    @Override
    protected BaseFragment getFragment(Intent intent) {
        detailFragment = new ColumnDetailFragment();
        if (intent == null) {
            finish();
        }
        Column column = (Column) intent
                .getSerializableExtra("category");
        // finish() only asks for the screen to close and does not leave the method. The fragment
        // is still built and returned with whatever column was read.
        if (column == null || StringUtils.isEmpty(column.id)) {
            finish();
        }
        String fromPID = intent.getStringExtra("from_pid");
        Bundle bundle = new Bundle();
        bundle.putString("from_pid", fromPID);
        bundle.putSerializable("category", column);
        bundle.putString("tag_loc", intent.getStringExtra("tag_loc"));
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (detailFragment != null) {
            // The fragment sees the key first, but its result is discarded and the base class
            // decides the return value.
            detailFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
