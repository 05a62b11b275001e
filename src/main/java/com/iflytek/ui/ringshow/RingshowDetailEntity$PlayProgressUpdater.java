/*
 * Keeps no state of its own: each run reads the entity's player afresh, so the same task can be
 * posted repeatedly to refresh one bar.
 */
package com.iflytek.ui.ringshow;

/**
 * Updates the play progress bar on a 0 to 1000 scale from the player's position and duration.
 */
final class RingshowDetailEntity$PlayProgressUpdater
        implements Runnable
{

    final RingshowDetailEntity entity;

    RingshowDetailEntity$PlayProgressUpdater(RingshowDetailEntity ringshowdetailentity)
    {
        super();
        entity = ringshowdetailentity;
    }

    @Override
    public final void run()
    {
        int i = entity.getPlayer().getPosition();
        // The duration is stored on the entity rather than kept locally, so every run overwrites
        // playDuration with the player's current value.
        entity.playDuration = entity.getPlayer().getDuration();
        // When the position reaches or passes the duration, the bar is pinned at 1000. A zero
        // duration leaves it unchanged, which also avoids dividing by zero.
        if (entity.playDuration - i <= 0)
        {
            if (entity.playDuration != 0)
            {
                entity.playProgress.setProgress(1000);
            }
        } else
        if (entity.playDuration != 0)
        {
            // For example, position 1500 of 6000 ms gives 250.
            int j = (i * 1000) / entity.playDuration;
            entity.playProgress.setProgress(j);
            return;
        }
    }
}
