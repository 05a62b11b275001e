/*
 * Wraps a SetRingtoneSuccessDialog for the given type and forwards its play-start event to
 * DialogCancelListener.
 */
package com.iflytek.control.dialog;

import android.app.Activity;

import com.iflytek.utility.ContactInfo;

/**
 * 本地铃声设好后的提示（见 SetRingtoneSuccessDialog）：type 0 来电，1 短信，2 闹钟，3 联系人；
 * 在提示里试听时通知 DialogCancelListener
 */
public class NotifyDialog {

	private final SetRingtoneSuccessDialog dialog;

	public NotifyDialog(Activity activity, int type, ContactInfo contact, final DialogCancelListener listener,
			String name, String path) {
		// The code passed to onDialogPlayStart is dropped, and a null listener ignores the event.
		dialog = new SetRingtoneSuccessDialog(activity, type, new SetRingtoneSuccessDialog.PlayStartListener() {
			@Override
			public void onDialogPlayStart(int code) {
				if (listener != null) {
					listener.onDialogPlayStart();
				}
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
