/*
 * Updates the detail player's remaining-time label and seek bar from the shared player service
 * position and the entity player's duration, storing that duration in entity.mDuration for later
 * calls.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.MyApplication;

class RingDetailPlayProgressRunnable implements Runnable
{
    final RingDetailEntity entity;

    RingDetailPlayProgressRunnable( RingDetailEntity ringdetailentity )
    {
        entity = ringdetailentity;
    }

    public void run()
    {
        int mPosition = MyApplication.getInstance().getPlayerService().getPosition();
        entity.mDuration = entity.getPlayer().getDuration();
        int i = entity.mDuration - mPosition;
        // When nothing remains, or the position has passed the duration, the label shows 00:00 and
        // the bar is set to 1000, the top of the scale computed below.
        if(i <= 0)
        {
        	entity.mDurationTv.setText("00:00");
            if(entity.mDuration != 0)
                entity.mPlayBar.setProgress(1000);
            return;
        }
        // Remaining milliseconds become mm:ss with zero padding; for example, 75500 ms gives 75 s,
        // which is 1 minute and 15 seconds, shown as 01:15.
        int j = i / 1000;
        int k = j / 60;
        int l = j % 60;
        StringBuffer tmpStr = new StringBuffer();
        if (k > 9) {
        	tmpStr.append(k);
        } else {
        	tmpStr.append("0").append(k);
        }
        tmpStr.append(":");
        if (l > 9) {
        	tmpStr.append(l);
        } else {
        	tmpStr.append("0").append(l);
        }
        entity.mDurationTv.setText(tmpStr.toString());
        if(entity.mDuration != 0)
        {
            // Progress uses a 0..1000 scale: position 30000 of duration 60000 gives 500. The zero
            // check prevents division by zero.
            int value = (mPosition * 1000) / entity.mDuration;
            entity.mPlayBar.setProgress(value);
        }
    }
}
