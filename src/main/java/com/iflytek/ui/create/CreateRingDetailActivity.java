/*
 * Detail page for one work. initViewEntity reads the work id and the optional pid, theme,
 * activity, source and playing extras from the launching Intent and hands them to a
 * CreateRingDetailEntity. That entity then serves the right button, the back button, key handling
 * and the result Intent. A missing or empty work id finishes the page at once and yields no
 * entity. onCreate shows a text button labelled "举报" in place of the right navigation button, and
 * page start and end are reported in onResume and onPause.
 */
package com.iflytek.ui.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.utility.StringUtils;

/**
 * 声音详情页
 * 
 */
public class CreateRingDetailActivity extends BasePH20Activity implements View.OnClickListener {
    public static final String KEY_WORK_ID = "workid";

    public static final String FROM_TYPE_SPEAKER_THEME = "speaker_theme";

    // 播主作品
    public static final String KEY_PID = "key_pid";
    public static final String KEY_PNAME = "key_pname";
    public static final String KEY_PT = "key_pt";
    public static final String KEY_IS_PLAYING = "is_play";
    // 页面来源
    public static final String KEY_FROM = "key_from";
    // 主题作品
    public static final String KEY_THEME_ID = "theme_id";
    public static final String KEY_THEME_NAME = "theme_name";
    // 活动作品
    public static final String KEY_ACT_ID = "act_id";
    public static final String KEY_ACT_NAME = "act_name";

    public static final String KEY_DETAIL_PLAY_CATEGORY = "key_detail_play_category";
    public static final String KEY_DETAIL_COMMENT_TIMES_ADDED = "key_detail_comment_times_added";
    public static final String KEY_DETAIL_SHARE_TIMES_ADDED = "key_detail_sahre_times_added";
    private CreateRingDetailEntity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiyView.setVisibility(View.VISIBLE);
        mRightNavBtn.setVisibility(View.GONE);
        mDiyView.setText("举报");
    }

    @Override
    protected BaseViewEntity initViewEntity() {
        Intent intent = getIntent();
        String workId = intent.getStringExtra(CreateRingDetailActivity.KEY_WORK_ID);
        if (StringUtils.isEmpty((CharSequence) workId)) {
            finish(); // 错误输入，直接关闭页面
            return null;
        }

        String pt = intent.getStringExtra(CreateRingDetailActivity.KEY_PT);
        String pid = intent.getStringExtra(CreateRingDetailActivity.KEY_PID);
        String pname = intent.getStringExtra(CreateRingDetailActivity.KEY_PNAME);

        String from = intent.getStringExtra(CreateRingDetailActivity.KEY_FROM);

        String themeId = intent.getStringExtra(CreateRingDetailActivity.KEY_THEME_ID);
        String themeName = intent.getStringExtra(CreateRingDetailActivity.KEY_THEME_NAME);

        String actId = intent.getStringExtra(CreateRingDetailActivity.KEY_ACT_ID);
        String actName = intent.getStringExtra(CreateRingDetailActivity.KEY_ACT_NAME);

        boolean isplaying = intent.getBooleanExtra(CreateRingDetailActivity.KEY_IS_PLAYING, false);

        mEntity = new CreateRingDetailEntity(this, this.getApplication(), this, workId, mRootLayout, pt, pid, pname,
                from, themeId, themeName, actId, actName, isplaying);
        return mEntity;
    }

    /**
     * 页面关闭时传回的结果
     */
    @Override
    protected Intent getResultIntent() {
        return mEntity.getResultIntent();
    }

    @Override
    public void onBackBtnClick() {
        // The entity sees the back click first; the base back handling runs in every case.
        if (mEntity != null) {
            mEntity.onBackBtnClick();
        }
        super.onBackBtnClick();
    }

    @Override
    public void onRightNav() {
        mEntity.onclickRightBtn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed when isShowAddPicRingComment() returns true, or, only if it
        // did not, when hideExpandImage() returns true; otherwise normal key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (mEntity.isShowAddPicRingComment() || mEntity.hideExpandImage())) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public View getRootView() {
        return mRootLayout;
    }

    @Override
    protected String getScene() {
        return "detail";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // flowerCollectorPageStart and flowerCollectorPageEnd are paired across resume and pause,
        // so each visible span is reported once.
        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }

    /**
     * Height of the title bar, which is 0 until the bar has been laid out.
     */
    public int getTitleLayoutHeight() {
        return mTitleRootLayout.getHeight();
    }
}
