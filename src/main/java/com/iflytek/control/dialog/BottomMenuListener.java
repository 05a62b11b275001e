/*
 * Callback for a BottomMenuDialog click; BottomMenuDialog only ever passes 0.
 */
package com.iflytek.control.dialog;

/**
 * 底部菜单（BottomMenuDialog）里点了一项：0 为菜单的操作按钮
 */
public interface BottomMenuListener {

	void onBottomMenuClick(int which);
}
