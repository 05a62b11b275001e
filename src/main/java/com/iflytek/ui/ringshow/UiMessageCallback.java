/*
 * Only afterTextChanged acts; the other two TextWatcher callbacks are empty. Empty text is handed
 * to the entity's UI handler as message 400 rather than handled here. Non-empty text shows the
 * clear button and runs the filter directly.
 */
package com.iflytek.ui.ringshow;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.utility.StringUtils;

/**
 * 本地上传页的搜索框：文字为空时恢复全部列表（消息 400），否则过滤本地歌曲。
 */
final class UiMessageCallback implements TextWatcher {

    private final RingShowSelectViewEntity entity;

    UiMessageCallback(RingShowSelectViewEntity entity) {
        this.entity = entity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (StringUtils.isEmpty((CharSequence) text)) {
            entity.mUIHandler.sendEmptyMessage(400);
        } else {
            // Each of these is null-checked, so a change before they exist only skips that step.
            if (entity.clearEditView != null) {
                entity.clearEditView.setVisibility(View.VISIBLE);
            }
            if (entity.filterHelper != null) {
                entity.filterHelper.filter(text);
            }
        }
    }
}
