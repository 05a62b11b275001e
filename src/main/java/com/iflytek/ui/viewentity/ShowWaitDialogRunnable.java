package com.iflytek.ui.viewentity;

/**
 * Task that opens the entity's wait dialog with the fixed arguments 30000, true and 123.
 */
class ShowWaitDialogRunnable implements Runnable
{
    final BaseBLIViewEntity entity;

    ShowWaitDialogRunnable(BaseBLIViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void run()
    {
        entity.showWaitDialog(30000, true, 123);
    }
}
