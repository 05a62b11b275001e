/*
 * Callback run with the result code and data of a page started for a result.
 */
package com.iflytek.ui.base;

import android.content.Intent;

/**
 * Work to do when the page started for it returns its result (AnimationActivity).
 */
public interface BaseTask {

    void execute(int resultCode, Intent data);
}
