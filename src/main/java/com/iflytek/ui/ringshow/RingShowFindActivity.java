/*
 * Titled screen "找人" that creates a fresh RingShowFindFragment on every getFragment call and hosts
 * it through BaseTitleFragmentActivity.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.ringshow.fragment.RingShowFindFragment;

public class RingShowFindActivity extends BaseTitleFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final String getTitleText()
    {
        return "找人";
    }

    @Override
    protected BaseFragment getFragment(Intent intent)
    {
        // Intent ignored: the fragment takes no arguments from the launching intent.
        return new RingShowFindFragment();
    }
}
