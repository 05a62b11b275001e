/*
 * Hosts the category detail fragment, handing it the launching intent's bundle.
 */
package com.iflytek.ui.category;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.category.fragment.CategoryDetailFragmentV6;
import com.iflytek.ui.fragment.BaseFragment;

/**
 * 分类栏目详情页：栏目的铃声列表
 */
public class CategoryDetailActivityNew extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment(Intent intent) {
        // The column and the statistics location come in the bundle under "key_bundle".
        Bundle bundle = intent.getBundleExtra("key_bundle");
        // A launch without the bundle closes the activity and supplies no fragment.
        if (bundle == null) {
            finish();
            return null;
        }
        CategoryDetailFragmentV6 fragment = new CategoryDetailFragmentV6();
        // The bundle is passed on whole, so the fragment reads the same keys the caller set.
        fragment.setArguments(bundle);
        return fragment;
    }
}
