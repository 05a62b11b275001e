/*
 * Takes no arguments, so the listener learns only that a tap happened.
 */
package com.iflytek.control.dialog;

/**
 * 点了图片对话框（PicDialog）里的图片
 */
public interface OnClickPicListener {

	void onClickPic();
}
