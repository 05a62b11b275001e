/*
 * Callback for one request: it receives the result code and data intent delivered to the activity.
 */
package com.iflytek.lib.view.inter;

import android.content.Intent;

/**
 * 打开一个页面时附带的结果处理，页面返回时执行
 */
public interface ActivityResultTask {

    void execute(int resultCode, Intent data);
}
