package com.iflytek.control.dialog;

import android.view.View;

/**
 * 选项对话框（ChoiceDialog）里点了一项
 */
public interface ChoiceListener {

	/**
	 * @param position 选项序号
	 * @param item 打开对话框时交给它的对象
	 */
	void onClickItem(View view, int position, Object item);
}
