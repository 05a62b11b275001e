/*
 * Records share statistics for one ring item. The success callback maps a platform code to a
 * RingStat share option and passes it, with the stored item, to the entity's analyseRingEvt.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.RingStat;

/**
 * Listener that logs a share event for one ring item; cancel and failure are ignored.
 */
class UserWorkViewEntity$ShareResultStatListener
  implements ShareResultListener
{
  final UserWorkViewEntity entity;
  /**
   * Fixed at construction, so every success is counted against this one item.
   */
  final RingResItem info;

  UserWorkViewEntity$ShareResultStatListener(UserWorkViewEntity entity, RingResItem info)
  {
    this.entity = entity;
    this.info = info;
  }

  public void onShareCancel()
  {
  }

  public void onShareFailed(int platform)
  {
  }

  /**
   * Share codes 0 to 4 map to WeChat, WeChat Moments, Sina, QQ and QZone events; other codes log
   * nothing.
   */
  public void onShareSuccess(int platform)
  {
    // For example, platform 3 records OPT_SHARE_QQ, while platform 5 or -1 records nothing.
    switch (platform)
    {
    case 0:
      this.entity.analyseRingEvt(this.info, RingStat.OPT_SHARE_WX);
      break;
    case 1:
      this.entity.analyseRingEvt(this.info, RingStat.OPT_SHARE_WX_CIRCLE);
      break;
    case 2:
      this.entity.analyseRingEvt(this.info, RingStat.OPT_SHARE_SINA);
      break;
    case 3:
      this.entity.analyseRingEvt(this.info, RingStat.OPT_SHARE_QQ);
      break;
    case 4:
      this.entity.analyseRingEvt(this.info, RingStat.OPT_SHARE_QZONE);
      break;
    default:
      break;
    }
  }
}
