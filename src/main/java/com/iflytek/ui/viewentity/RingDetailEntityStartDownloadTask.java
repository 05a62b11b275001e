/*
 * Starts the entity's download when the URL is non-blank and the network is available. A null or
 * blank URL shows a "set failed, try again later" toast instead.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.NetworkUtils;

class RingDetailEntityStartDownloadTask implements Runnable
{
	final RingDetailEntity entity;
	final String url;

	RingDetailEntityStartDownloadTask(RingDetailEntity entity,
			String url)
	{
		this.entity = entity;
		this.url = url;
	}

	@Override
	public void run()
	{
		if ((this.url != null) && (!"".equals(this.url.trim())))
		{
			// With no network, nothing happens and no toast is shown.
			if (NetworkUtils.isNetworkAvailable(this.entity.mContext))
				this.entity.startDownload();
		}
		else
			this.entity.toast("设置失败，请稍后再试");
	}
}
