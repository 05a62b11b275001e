package com.iflytek.control;

import com.iflytek.phoneshow.player.view.ListHistoryEditText;

/** Told before and after the text of a search box changes. */
public interface TextChangeListener extends ListHistoryEditText.OnTextChanged {
}
