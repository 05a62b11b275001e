/*
 * Told the platform code of a share that did not complete, as ShareTTSDialog passes it.
 */
package com.iflytek.control.dialog;

/**
 * 分享没有完成
 */
public interface ShareErrorListener {

	void onShareError(int errorCode);
}
