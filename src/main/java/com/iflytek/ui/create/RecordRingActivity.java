/*
 * Hosts a RecordRingFragment titled "录音变声" and passes the "is_comment" flag from the launching
 * intent into its arguments, defaulting to false. The right button is hidden and does nothing. A
 * back press finishes the activity only when the fragment's showExitDialog returns false.
 */
package com.iflytek.ui.create;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;

/**
 * 录音变声界面的活动。
 */
public class RecordRingActivity extends BaseDiyTitleFragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The label is set even though the button is hidden right after.
        mRightBtn.setText("下一步");

        setRightBtnVisible(false);
    }

    @Override
    protected BaseFragment getFragment(Intent intent)
    {
        boolean isComment = intent.getBooleanExtra("is_comment", false);
        RecordRingFragment recordRingFragment = new RecordRingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_comment", isComment);
        recordRingFragment.setArguments(bundle);
        return recordRingFragment;
    }

    @Override
    public String getMenuTitle()
    {
        return "录音变声";
    }

    @Override
    public void onClickRightBtn()
    {

    }

    @Override
    public void onClickBack()
    {
        // A true result leaves the activity open.
        if (!((RecordRingFragment) mFragment).showExitDialog())
        {
            finish();
        }
    }
}
