package com.iflytek.ui.viewentity;

/**
 * 头部按钮点击响应接口
 */
public interface OnHeaderBtnClickListener {

	/**
	 * 点击热门
	 */
	public void onClickHot();

	/**
	 * 点击原创
	 */
	public void onClickOrigin();

	/**
	 * 点击特殊
	 */
	public void onClickSpecial();

	/**
	 * 点击最新
	 */
	public void onClickNew();
}
