package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.stat.RingStat;

/**
 * Listener for the set-local-ring dialog that records which kind of ring was set and reports
 * failures back to the entity.
 */
class UserWorkViewEntity$11$1
  implements SetRingResultListener
{
  final UserWorkViewEntity$11 parent;

  UserWorkViewEntity$11$1(UserWorkViewEntity$11 paramAnonymous11)
  {
    this.parent = paramAnonymous11;
  }

  public void onCancelSet()
  {
  }

  public void onSetFailed(int paramInt)
  {
    this.parent.entity.hintSetLocalRingFaild(paramInt);
  }

  /**
   * Only codes 1 to 4 are reported as ring, alarm, SMS or contact events; any other code is
   * ignored.
   */
  public void onSetSuccess(int paramInt)
  {
    switch (paramInt)
    {
    case 1:
      this.parent.entity.analyseRingEvt(this.parent.entity.mDownloadItem, RingStat.OPT_SET_RING_SUCCESS);
      break;
    case 2:
      this.parent.entity.analyseRingEvt(this.parent.entity.mDownloadItem, RingStat.OPT_SET_ALRAM_SUCCESS);
      break;
    case 3:
      this.parent.entity.analyseRingEvt(this.parent.entity.mDownloadItem, RingStat.OPT_SET_SMS_SUCCESS);
      break;
    case 4:
      this.parent.entity.analyseRingEvt(this.parent.entity.mDownloadItem, RingStat.OPT_SET_CONTACT_RING);
      break;
    default:
      break;
    }
  }
}
