/*
 * Callback fired once the category popup has closed.
 */
package com.iflytek.control.dialog;

/**
 * 弹窗（MoreCategoryWindow）关闭了
 */
public interface PopupDismissListener {

	void onPopupWindowDismiss();
}
