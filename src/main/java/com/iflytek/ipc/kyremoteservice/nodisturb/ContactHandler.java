/*
 * Handler bound to the main looper. When it gets MSG_CONTACTS_CHANGED, it clears
 * ContactDataManager's data; other message codes are ignored.
 */
package com.iflytek.ipc.kyremoteservice.nodisturb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ui.data.ContactDataManager;

/**
 * 勿扰服务所在进程里联系人数据的更新：收到 MSG_CONTACTS_CHANGED 时丢掉旧的联系人，下次用时重读
 */
public class ContactHandler extends Handler {

	public static final int MSG_CONTACTS_CHANGED = 1;

	public ContactHandler() {
		// Messages run on the main thread whatever thread created the handler.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_CONTACTS_CHANGED) {
			ContactDataManager.getInstance().reset();
		}
	}
}
