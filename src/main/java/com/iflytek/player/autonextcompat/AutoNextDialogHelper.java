/*
 * Shows a dialog asking whether to keep playing over mobile data. Continuing sets
 * controller.playMode to 1 and calls replay; stopping only tells the controller's listener that
 * playback stopped.
 */
package com.iflytek.player.autonextcompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 在手机网络下询问是否继续自动连播
 */
public final class AutoNextDialogHelper {

	private AutoNextDialogHelper() {
	}

	public static void showDialog(Activity activity, final PlayerController2 controller) {
		// Does nothing for an activity that is finishing, since a dialog cannot be shown for an
		// activity that is going away.
		if (activity == null || activity.isFinishing() || controller == null) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("当前为手机网络，继续播放会消耗流量，是否继续？")
				.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 不再询问
						controller.playMode = 1;
						controller.replay(false);
					}
				})
				.setNegativeButton("停止", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing stop only reports the stop to the listener and calls nothing on
						// the controller itself.
						if (controller.listener != null) {
							controller.listener.onPlayerStop();
						}
					}
				})
				.show();
	}
}
