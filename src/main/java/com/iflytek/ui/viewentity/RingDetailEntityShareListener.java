/*
 * Records share statistics after a successful share. Each platform id from 0 to 4 logs one
 * RingStat share option and one search-detail code. Unknown ids, failures and cancels record
 * nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.stat.RingStat;

class RingDetailEntityShareListener implements ShareResultListener
{
	final RingDetailEntity entity;

	RingDetailEntityShareListener(RingDetailEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void onShareSuccess(int sharePlatfromId)
	{
		// The search codes do not follow platform order: id 3 (QQ) sends 18, while id 2 (Sina)
		// sends 19.
		switch (sharePlatfromId)
		{
		case 0:
			this.entity.analysePlatfromRing(RingStat.OPT_SHARE_WX);
			this.entity.analyseSearchDetail("16");
			break;
		case 1:
			this.entity.analysePlatfromRing(RingStat.OPT_SHARE_WX_CIRCLE);
			this.entity.analyseSearchDetail("17");
			break;
		case 2:
			this.entity.analysePlatfromRing(RingStat.OPT_SHARE_SINA);
			this.entity.analyseSearchDetail("19");
			break;
		case 3:
			this.entity.analysePlatfromRing(RingStat.OPT_SHARE_QQ);
			this.entity.analyseSearchDetail("18");
			break;
		case 4:
			this.entity.analysePlatfromRing(RingStat.OPT_SHARE_QZONE);
			this.entity.analyseSearchDetail("37");
			break;
		default:
			break;
		}
	}

	@Override
	public void onShareFailed(int sharePlatfromId)
	{
	}

	@Override
	public void onShareCancel()
	{
	}
}
