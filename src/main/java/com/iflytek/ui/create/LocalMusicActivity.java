/*
 * Hosts a LocalMusicFragment and passes the "is_comment" flag from the launching intent into the
 * fragment's arguments. The right title button is hidden and labelled "下一步", and its clicks are
 * forwarded to the fragment, whose handler does nothing.
 */
package com.iflytek.ui.create;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.fragment.BaseFragment;

/**
 * 本地音频选择界面
 */
public class LocalMusicActivity extends BaseDiyTitleFragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRightBtnVisible(false);
        mRightBtn.setBackgroundResource(R.drawable.transparent_background);
        mRightBtn.setText("下一步");
    }

    @Override
    protected BaseFragment getFragment(Intent intent)
    {
        // A missing extra defaults to false, and the fragment receives false as well.
        boolean isComment = intent.getBooleanExtra("is_comment", false);
        LocalMusicFragment localMusicFragment = new LocalMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_comment", isComment);
        localMusicFragment.setArguments(bundle);
        return localMusicFragment;
    }

    @Override
    public String getMenuTitle()
    {
        // The title comes from the create_work_select_song string resource.
        return getString(R.string.create_work_select_song);
    }

    @Override
    public void onClickRightBtn()
    {
        ((LocalMusicFragment) mFragment).onClickRightBtn();
    }
}
