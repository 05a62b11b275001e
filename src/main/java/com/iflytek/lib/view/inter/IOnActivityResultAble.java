/*
 * Implemented by a hosted fragment to receive the activity's own results from
 * BaseFragmentActivity.
 */
package com.iflytek.lib.view.inter;

import android.content.Intent;

/**
 * 接收页面返回结果的 Fragment
 */
public interface IOnActivityResultAble {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
