/*
 * Callback that lets a list item ask its owner to reload the alarms.
 */
package com.iflytek.kuringalarmmanager.ui.adapter;

/**
 * 闹钟列表的一项被改动（开关），需要重读列表
 */
public interface AlarmItemListener {

	void onReloadRequested();
}
