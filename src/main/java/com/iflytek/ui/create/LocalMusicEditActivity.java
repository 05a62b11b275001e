/*
 * Hosts a LocalMusicEditFragment titled "音频剪辑". A back press asks the fragment for its exit
 * dialog, and the activity finishes only when that call returns false.
 */
package com.iflytek.ui.create;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.fragment.BaseFragment;

/**
 * 主要用于本地音频剪辑
 */
public class LocalMusicEditActivity extends BaseDiyTitleFragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRightBtn.setText("下一步");
    }

    @Override
    protected BaseFragment getFragment(Intent intent)
    {
        // Stores the fragment in mFragment itself, which is the field onClickBack casts.
        mFragment = new LocalMusicEditFragment();
        return mFragment;
    }

    @Override
    public String getMenuTitle()
    {
        return "音频剪辑";
    }

    @Override
    public void onClickRightBtn()
    {

    }

    @Override
    public void onClickBack()
    {
        // A true result leaves the activity open.
        if (!((LocalMusicEditFragment) mFragment).showExitDialog())
        {
            finish();
        }

    }
}
