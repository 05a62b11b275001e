/*
 * Hosts a single fragment: its class name comes from the launching intent, it is built with all
 * intent extras as arguments, and it is added to the container unless the fragment manager has
 * already restored one there. Back presses and results for the activity's own requests go to that
 * fragment first.
 */
package com.iflytek.lib.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iflytek.lib.view.inter.IOnActivityResultAble;

/**
 * 装一个 Fragment 的页面：Fragment 的类名在 extra "fragment_class_name" 中，其余 extra 作为它的参数
 */
public class BaseFragmentActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS_NAME = "fragment_class_name";

    protected Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        int containerId = getFragmentContainerId();
        // After a configuration change or a restore the fragment manager has already put the
        // fragment back, so looking it up avoids adding a second copy.
        mFragment = getSupportFragmentManager().findFragmentById(containerId);
        if (mFragment == null) {
            String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
            if (className == null) {
                // With no class name there is nothing to show, so the activity closes and
                // onFragmentCreated is never called.
                finish();
                return;
            }
            // The arguments are all the extras, including the class-name extra itself.
            mFragment = Fragment.instantiate(this, className, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(containerId, mFragment).commit();
        }
        onFragmentCreated(mFragment);
    }

    /** 设置页面布局；默认直接放在内容区 */
    protected void initContentView() {
    }

    protected int getFragmentContainerId() {
        return android.R.id.content;
    }

    protected void onFragmentCreated(Fragment fragment) {
    }

    @Override
    public void onBackPressed() {
        // Only a BaseFragment that returns true stops the default back handling.
        if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class first runs any ActivityResultTask registered for this request code.
        super.onActivityResult(requestCode, resultCode, data);
        // 页面自己发起的请求（Fragment 发起的由系统直接交给 Fragment）交给想要结果的 Fragment
        if ((requestCode >> 16) == 0 && mFragment instanceof IOnActivityResultAble) {
            ((IOnActivityResultAble) mFragment).onActivityResult(requestCode, resultCode, data);
        }
    }
}
