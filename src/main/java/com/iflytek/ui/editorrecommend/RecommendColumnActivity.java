/*
 * Hosts a RecommendColumnFragment on a titled screen. It takes a Colres column from the launch
 * intent's bundle, passes that same bundle to the fragment as its arguments, and uses the column's
 * name as the title.
 */
package com.iflytek.ui.editorrecommend;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.ui.editorrecommend.fragment.RecommendColumnFragment;
import com.iflytek.ui.fragment.BaseFragment;

/**
 * 栏目推荐详情Activity包装类
 */
public class RecommendColumnActivity extends BaseTitleFragmentActivity {
    private Colres column;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the activity's own launch intent, not the intent passed in. If the intent, its
     * key_bundle extra or the key_colres entry is missing, the activity finishes and null is
     * returned, and column stays null so getTitleText returns null.
     */
    @Override
    protected BaseFragment getFragment(Intent intent) {
        Intent intent2 = getIntent();
        if (intent2 == null) {
            finish();
        } else {
            Bundle extras = intent2.getBundleExtra("key_bundle");
            if (extras == null) {
                finish();
            } else {
                this.column = (Colres)extras.getSerializable("key_colres");
                if (this.column == null) {
                    finish();
                } else {
                    BaseFragment fragment = new RecommendColumnFragment();
                    fragment.setArguments(extras);
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    public final String getTitleText() {
        return this.column != null ? this.column.name : null;
    }
}
