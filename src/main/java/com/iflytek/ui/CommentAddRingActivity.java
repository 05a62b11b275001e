/*
 * Hosts a CommentAddRingEntity, choosing its item type from the intent. The add button stays
 * hidden until the entity reports a picked ring, and page start and end are recorded in onResume
 * and onPause.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.CommentAddRingEntity;

/** 评论添加铃声页面 */

public class CommentAddRingActivity extends BasePH20Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The label is set while the button is hidden, so it is ready when showDiyView makes it
        // visible.
        mDiyView.setText("添加");
        mDiyView.setVisibility(View.GONE);
        mRightNavBtn.setVisibility(View.GONE);

    }

    @Override
    protected BaseViewEntity initViewEntity() {
        // If the addRingItemType extra is missing, type 0 is used.
        int itemType = getIntent().getIntExtra("addRingItemType", 0);
        return new CommentAddRingEntity(this, getApplication(), this, itemType);
    }

    /**
     * The cast holds because initViewEntity always returns a CommentAddRingEntity.
     */
    @Override
    public void onRightNav() {
        ((CommentAddRingEntity)mEntity).confirmSelected();
    }

    /**
     * 显示添加按钮
     */
    public final void showDiyView() {
        mDiyView.setVisibility(View.VISIBLE);
    }

    /** A ring of the lists was picked (played): it can now be added. */
    public final void updatePlayState() {
        showDiyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }
}
