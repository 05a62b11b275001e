/*
 * Hosts a RecommendFragment and passes it the "tag_loc" and "key.ressrc" intent extras as
 * arguments. The screen title comes from the "key_recommend_title" extra, or from a default string
 * when that extra is missing. Tapping the permission layout opens PermissionActivity.
 */
package com.iflytek.smartcall.recommend;

import android.os.Bundle;
import android.view.View;

import com.iflytek.phoneshow.activity.PermissionActivity;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.utility.StringUtils;

public class RecommendActivity extends BaseTitleFragmentActivity implements View.OnClickListener {

    private RecommendFragment recommendFragment;

    private View jumpPermissionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jumpPermissionLayout =  findViewById(R.id.jump_permission_layout);


        recommendFragment = new RecommendFragment();

        jumpPermissionLayout.setOnClickListener(this);

        Bundle bundle = new Bundle();
        String loc = getIntent().getStringExtra("tag_loc");
        // A missing extra gives 0, which the fragment reads as the show currently set on this
        // device rather than a bound user's show.
        int ressrc = getIntent().getIntExtra("key.ressrc", 0);
        bundle.putString("tag_loc", loc);
        bundle.putInt("key.ressrc", ressrc);
        recommendFragment.setArguments(bundle);

        // Added only on a fresh create; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, recommendFragment).commit();
        }
    }

    @Override
    protected int getInitMode() {
        return 2;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ps_recommend_activity;
    }

    @Override
    public final String getTitleText() {
        // An empty or missing title extra falls back to R.string.change_in_callshow.
        if (StringUtils.isNotEmpty((CharSequence) getIntent().getStringExtra("key_recommend_title"))) {
            return getIntent().getStringExtra("key_recommend_title");
        } else {
            return getString(R.string.change_in_callshow);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The base handling runs first; only the permission layout is handled here, and it opens
        // PermissionActivity with the inherited mLoc.
        if (view == jumpPermissionLayout) {
            PermissionActivity.startActivity(this, mLoc);

        }
    }
}
