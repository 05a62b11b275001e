/*
 * Hosts a BaseViewEntity under a shared title bar. A subclass supplies the entity through
 * initViewEntity, and the activity closes itself if the entity or its view is null. Otherwise the
 * entity's view and a shadow line are placed below the title. Lifecycle callbacks, activity
 * results, key presses and the result intent are all forwarded to the entity, with a null check on
 * each. Both right-side title buttons lead to the single onRightNav hook.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.utility.ActivityHelper;

public abstract class BasePH20Activity extends AnimationActivity implements
        View.OnClickListener {
    public ImageView mRightNavBtn;
    // 最右边的diy
    public TextView mDiyView;

    public RelativeLayout mRootLayout;
    
    public RelativeLayout mTitleRootLayout;

    protected ImageView mBackIV;
    protected TextView mTitleTV;
    protected TextView mSubTitle;

    private View mEntityView;

    protected BaseViewEntity mEntity;

    protected TextView mBackAppTv;

    protected View mBackAppLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.onPreCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_layout);

        mBackAppLayout = findViewById(R.id.back_to_app);
        mBackAppTv = (TextView) findViewById(R.id.back_to_app_tv);
        mBackAppLayout.setOnClickListener(this);
        
        mTitleRootLayout = (RelativeLayout) findViewById(R.id.mp_title_layout);
        // A global layout listener fires on every layout pass of the view tree that holds the
        // title bar.
        mTitleRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mBackIV = (ImageView) findViewById(R.id.mp_back);
        mTitleTV = (TextView) findViewById(R.id.mp_title);
        mSubTitle = (TextView) findViewById(R.id.sub_title);
        // The subtitle and right nav button start hidden, and the diy view keeps its layout
        // visibility.
        mSubTitle.setVisibility(View.GONE);
        mRightNavBtn = (ImageView) findViewById(R.id.right_nav_btn);
        mRightNavBtn.setVisibility(View.GONE);
        mDiyView = (TextView) findViewById(R.id.diy);

        mEntity = initViewEntity();
        // finish() does not stop onCreate, and the later callbacks still run. That is why each
        // override checks mEntity for null.
        if (mEntity == null) {
            finish();
        } else {
            mEntityView = mEntity.getView();
            if (mEntityView == null) {
                finish();
            } else {
                // The rule places the entity view below the title bar and lets it fill the rest of
                // the root layout.
                RelativeLayout.LayoutParams entityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                entityParams.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
                mRootLayout.addView(mEntityView, entityParams);
                
             // 加载标题栏下面的阴影图
                View shadowLayout = LayoutInflater
                        .from(this)
                        .inflate(
                                R.layout.toptitle_shadowline_layout,
                                null);
                // The shadow is added after the entity view, so RelativeLayout draws it on top of
                // the entity's top edge.
                RelativeLayout.LayoutParams shadowlinePam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                shadowlinePam.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
                mRootLayout.addView(shadowLayout, shadowlinePam);
                
                mBackIV.setOnClickListener(this);
                mRightNavBtn.setOnClickListener(this);
                mTitleTV.setText(mEntity.getTitle());

                mDiyView.setOnClickListener(this);
            }
        }
    }

    /**
     * The diy text and the right nav button are shown one at a time.
     */
    protected void setDiyBtnVisibility(boolean isShow) {
        if (isShow) {
            mDiyView.setVisibility(View.VISIBLE);
            mRightNavBtn.setVisibility(View.GONE);
        } else {
            mDiyView.setVisibility(View.GONE);
            mRightNavBtn.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightBtns() {
        mDiyView.setVisibility(View.GONE);
        mRightNavBtn.setVisibility(View.GONE);
    }

    /**
     * Only the diy view changes here, so the right nav button may be visible at the same time.
     */
    public void showOrHideDiyBtn(boolean isShow) {
        if (isShow) {
            mDiyView.setVisibility(View.VISIBLE);
        } else {
            mDiyView.setVisibility(View.GONE);
        }
    }

    protected abstract BaseViewEntity initViewEntity();

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
        if (null != mEntity) {
            mEntity.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        flowerCollectorPageStart();
        // Records the scene on the application for each resume. getScene returns "default" unless
        // a subclass overrides it.
        MyApplication.getInstance().currentTheme = getScene();
        if (null != mEntity) {
            mEntity.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mEntity) {
            mEntity.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mEntity) {
            mEntity.onDestroy();
        }
        // After this, every forwarding method skips the entity.
        mEntity = null;
    }

    protected String getScene() {
        return "default";
    }

    /**
     * RESULT_OK is set only when the entity supplies an intent. Otherwise the result is left as it
     * was.
     */
    public void onBackBtnClick() {
        Intent resultIntent = getResultIntent();
        if (resultIntent != null) {
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIV) {
            onBackBtnClick();
        } else if (v == mRightNavBtn || v == mDiyView) {
            onRightNav();
        }
    }

    public void onRightNav() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mEntity) {
            mEntity.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected Intent getResultIntent() {
        Intent intent = null;
        if (mEntity != null) {
            intent = mEntity.getResultIntent();
        }
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the result is set before the entity sees the key, so it is set even when the
        // entity consumes the press. An IllegalStateException from that step is caught so key
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent resultIntent = getResultIntent();
                if (resultIntent != null) {
                    setResult(RESULT_OK, resultIntent);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (mEntity != null) {
            // If the entity returns true, the default handling, including finishing on back, is
            // skipped.
            if (mEntity.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void refreshTitle() {
        if (mEntity != null && mTitleTV != null) {
            CharSequence title = mEntity.getTitle();
            mTitleTV.setText(title);
        }
    }

    public void goToMyFriends() {
        Intent intent = new Intent(this, MyFriendsActivity.class);
        startActivity(intent, R.anim.ani_none, R.anim.ani_none);
    }

    public void replaceView(View newView) {
        if (mEntityView != null) {
            // The original entity view is detached from its parent if it has one.
            ViewParent oldParent = mEntityView.getParent();
            if (oldParent != null) {
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(mEntityView);
                }
            }
        }
        // A view can belong to only one parent, so the new view is first removed from its current
        // one.
        ViewParent newParent = newView.getParent();
        if (newParent != null) {
            if (newParent instanceof ViewGroup) {
                ((ViewGroup) newParent).removeView(newView);
            }
        }
        RelativeLayout.LayoutParams entityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the same below-the-title placement that onCreate gives the entity view.
        entityParams.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);

        mRootLayout.addView(newView, entityParams);
    }
}
