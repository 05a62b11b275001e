package com.iflytek.control.dialog;

/**
 * 在"更多"分类弹窗（MoreCategoryWindow）里点了一个分类
 */
public interface RingItemClickListener {

	/**
	 * @param index 该分类在分类列表里的位置
	 */
	void onClickMoreCategoryItem(int index);
}
