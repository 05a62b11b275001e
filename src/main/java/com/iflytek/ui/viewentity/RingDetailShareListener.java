/*
 * Handles share results for the detail screen. Both outcomes release and clear
 * entity.mShareHelper, so the helper is not kept after a share ends. A success also logs a
 * platform stat and a search-detail code for the target, then calls requestForShareFormat.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.stat.RingStat;
import com.iflytek.ui.helper.OnShareListener;

class RingDetailShareListener implements OnShareListener
{
    final RingDetailEntity entity;

    RingDetailShareListener( RingDetailEntity ringdetailentity )
    {
        this.entity = ringdetailentity;
    }

    public void onShareFailed(int i)
    {
        if(this.entity.mShareHelper != null)
            this.entity.mShareHelper.release();
        this.entity.mShareHelper = null;
    }

    public void onShareSuccess(int i)
    {
        // Targets 0 to 4 map to OPT_SHARE_WX, OPT_SHARE_WX_CIRCLE, OPT_SHARE_SINA, OPT_SHARE_QQ
        // and OPT_SHARE_QZONE, with codes "16", "17", "19", "18" and "37". Other values log
        // nothing but still reach the cleanup below.
        switch(i) {
	        case 0:
	            entity.analysePlatfromRing(RingStat.OPT_SHARE_WX);
	            entity.analyseSearchDetail("16");
	            break;
	            
	        case 1:
	            entity.analysePlatfromRing(RingStat.OPT_SHARE_WX_CIRCLE);
	            entity.analyseSearchDetail("17");
	            break;
	            
	        case 2:
	            entity.analysePlatfromRing(RingStat.OPT_SHARE_SINA);
	            entity.analyseSearchDetail("19");
	            break;
	            
	        case 3:
	            entity.analysePlatfromRing(RingStat.OPT_SHARE_QQ);
	            entity.analyseSearchDetail("18");
	            break;
	            
	        case 4:
	        	entity.analysePlatfromRing(RingStat.OPT_SHARE_QZONE);
	            entity.analyseSearchDetail("37");
	        break;
        }
        // requestForShareFormat runs before the share helper is released.
        entity.requestForShareFormat();
        if(entity.mShareHelper != null)
            entity.mShareHelper.release();
        entity.mShareHelper = null;
    }
}
