package com.iflytek.kuyin.bizringbase.impl;

import com.iflytek.lib.view.BaseMVPContract;

/**
 * 铃声列表页
 */
public interface IRingListView extends BaseMVPContract.BaseView {
}
