/*
 * Holds no state, so one instance can serve every row whose taps should be absorbed.
 */
package com.iflytek.ui.viewentity.adapter;

import android.view.View;

/**
 * Click listener that consumes a click on a row and does nothing, so the tap does not reach the
 * list behind it; the row's own buttons carry the actions.
 */
public class ClickBlocker implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
