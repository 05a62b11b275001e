/*
 * Text watcher on the local search field that sends each finished edit either to the entity's UI
 * handler or to its local music filter. It holds no state of its own, and every action reads the
 * owning entity's fields at the moment the text changes.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.phoneshow.utils.StringUtil;

/**
 * Filters local music as the search text changes; only afterTextChanged does work.
 */
class SelectRingViewEntity$LocalSearchTextWatcher implements TextWatcher {
    final SelectRingViewEntity entity;
    SelectRingViewEntity$LocalSearchTextWatcher(SelectRingViewEntity entity){
        this.entity = entity;
    }
    @Override
    public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSeq, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String key = editable.toString();
        // Blank or whitespace-only text is left to the UI handler as message 400 rather than
        // filtering on it.
        if (StringUtil.isEmptyOrWhiteBlack(key)) {
            entity.mUIHandler.sendEmptyMessage(400);
        } else {
            // The clear button is shown only while there is text to clear.
            if (entity.mClearEditView != null) {
                entity.mClearEditView.setVisibility(View.VISIBLE);
            }
            // The filter is looked up on each edit and skipped while null, so typing before it
            // exists is ignored without error.
            if (entity.mLocalMusicFilter != null) {
                entity.mLocalMusicFilter.filterRealTime(key);
            }

        }
    }
}
