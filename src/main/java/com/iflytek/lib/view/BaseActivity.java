/*
 * Lets a caller attach a callback when starting an activity for a result, keyed by request code,
 * and runs and drops that callback when the matching result arrives.
 */
package com.iflytek.lib.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.iflytek.lib.view.inter.ActivityResultTask;

/**
 * kuyin 页面的基础 Activity：打开页面时可附带结果处理，页面返回时按请求码执行
 */
public class BaseActivity extends FragmentActivity {

    private final SparseArray<ActivityResultTask> mResultTasks = new SparseArray<>();

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultTask task) {
        if (task != null) {
            // A later call with the same request code replaces the earlier task; a null task
            // stores nothing.
            mResultTasks.put(requestCode, task);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultTask task = mResultTasks.get(requestCode);
        if (task != null) {
            // Removed before running, so each task fires once, and a task that starts another
            // request with the same code keeps its new entry.
            mResultTasks.remove(requestCode);
            task.execute(resultCode, data);
        }
    }
}
