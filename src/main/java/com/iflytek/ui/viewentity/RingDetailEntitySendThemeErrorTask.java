/*
 * Closes the wait dialog and shows the theme-sending error toast; it is a Runnable, so it can be
 * posted to the UI thread.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RingDetailEntitySendThemeErrorTask implements Runnable
{
	final RingDetailEntity entity;

	RingDetailEntitySendThemeErrorTask(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void run()
	{
		this.entity.dismissWaitDialog();
		this.entity.toast(R.string.downlload_send_theme_error);
	}
}
