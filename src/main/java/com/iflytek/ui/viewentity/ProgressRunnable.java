/*
 * Pushes curSize of total to the adapter as its progress, but drops the update while the adapter's
 * state is 2.
 */
package com.iflytek.ui.viewentity;

class ProgressRunnable
    implements Runnable
{

    final UserRingViewEntity entity;
    final int curSize;
    final int total;

    @Override
    public void run()
    {
        if(entity.mAdapter.state != 2)
        {
            entity.mAdapter.setProgress(curSize, total);
            // Cycles through 0 to 4; for example 4 becomes (4 + 1) % 5 = 0.
            entity.mProgressTick = (entity.mProgressTick + 1) % 5;
        }
    }

    ProgressRunnable(UserRingViewEntity entity, int curSize, int total)
    {
        this.entity = entity;
        this.curSize = curSize;
        this.total = total;
    }
}
