/*
 * Turns each outcome of the set-local-ring dialog into an entity call, reaching the entity through
 * the DownloadCompletedRunnable that built the dialog. Success becomes a statistics event for
 * mDownloadItem, failure becomes hintSetLocalRingFaild, and cancel does nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.stat.RingStat;

/**
 * Listener for the set-local-ring dialog that records which kind of ring was set and reports
 * failures back to the entity.
 */
class UserWorkViewEntity$SetLocalRingResultListener
  implements SetRingResultListener
{
  /**
   * The entity is reached through this runnable, so mDownloadItem is read when each callback
   * fires, not when the dialog was built.
   */
  final UserWorkViewEntity$DownloadCompletedRunnable completedRunnable;

  UserWorkViewEntity$SetLocalRingResultListener(UserWorkViewEntity$DownloadCompletedRunnable completedRunnable)
  {
    this.completedRunnable = completedRunnable;
  }

  public void onCancelSet()
  {
  }

  public void onSetFailed(int type)
  {
    // The failure code is passed on unchanged.
    this.completedRunnable.entity.hintSetLocalRingFaild(type);
  }

  /**
   * Only codes 1 to 4 are reported as ring, alarm, SMS or contact events; any other code is
   * ignored.
   */
  public void onSetSuccess(int type)
  {
    switch (type)
    {
    case 1:
      // For example, type 1 records OPT_SET_RING_SUCCESS, while type 5 falls to default and
      // records nothing.
      this.completedRunnable.entity.analyseRingEvt(this.completedRunnable.entity.mDownloadItem, RingStat.OPT_SET_RING_SUCCESS);
      break;
    case 2:
      this.completedRunnable.entity.analyseRingEvt(this.completedRunnable.entity.mDownloadItem, RingStat.OPT_SET_ALRAM_SUCCESS);
      break;
    case 3:
      this.completedRunnable.entity.analyseRingEvt(this.completedRunnable.entity.mDownloadItem, RingStat.OPT_SET_SMS_SUCCESS);
      break;
    case 4:
      this.completedRunnable.entity.analyseRingEvt(this.completedRunnable.entity.mDownloadItem, RingStat.OPT_SET_CONTACT_RING);
      break;
    default:
      break;
    }
  }
}
