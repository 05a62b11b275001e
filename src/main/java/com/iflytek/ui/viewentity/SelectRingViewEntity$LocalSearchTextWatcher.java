/*
 * Reacts to edits in the local search box once each change is done. Empty text posts message 400
 * to the entity's UI handler. Any other text makes the clear button visible and passes the whole
 * string to the entity's local music filter.
 */
package com.iflytek.ui.viewentity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.utility.StringUtils;

/**
 * Filters the local music list as the search text changes.
 */
class SelectRingViewEntity$LocalSearchTextWatcher implements TextWatcher {

    /**
     * The owning entity, whose handler, clear view and filter this watcher uses; it is set once in
     * the constructor.
     */
    final SelectRingViewEntity entity;

    SelectRingViewEntity$LocalSearchTextWatcher(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The full text is read after the edit, so the filter always gets the whole query and not
        // just the changed part.
        String s = editable.toString();
        // Empty text sends message 400 to the UI handler, which takes care of the clear action;
        // the filter is not run.
        if (StringUtils.isEmpty((CharSequence) s)) {
            entity.mUIHandler.sendEmptyMessage(400);
        } else {
            // Both views are checked for null, since the watcher can fire before they exist.
            if (entity.mClearEditView != null)
                entity.mClearEditView.setVisibility(View.VISIBLE);
            if (entity.mLocalMusicFilter != null)
                entity.mLocalMusicFilter.filter(s);
        }
    }
}
