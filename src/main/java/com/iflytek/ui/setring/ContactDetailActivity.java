/*
 * Hosts a contact detail fragment built from the contact and location tag in the launching intent.
 * It forwards key presses and activity results to that fragment.
 */
package com.iflytek.ui.setring;

import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.smartcall.model.display.Contacters;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.ContactDetailFragment;

/**
 * 通讯录详情界面
 */
public class ContactDetailActivity extends BaseFragmentActivity {

    /**
     * Set in getFragment and kept so later key and result callbacks reach the same fragment
     * instance.
     */
    private ContactDetailFragment detailFragment;

    @Override
    protected BaseFragment getFragment(Intent intent) {
        detailFragment = ContactDetailFragment.getInstance(
                (Contacters) intent.getSerializableExtra("extra_arg_contact"),
                intent.getStringExtra("tag_loc")
        );
        return detailFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the fragment exists, its onKeyDown result fully decides the key handling. The
        // default handling runs only before getFragment has been called.
        if (detailFragment != null) {
            return detailFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (detailFragment != null) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
