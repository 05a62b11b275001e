/*
 * Task that stores a condition value and a business type on the entity, so that both fields are
 * written together on whichever thread runs it.
 */
package com.iflytek.ui.viewentity;

class SetConditionRunnable implements Runnable
{
    final BaseBLIViewEntity entity;
    final int type;
    final int businessType;

    SetConditionRunnable(BaseBLIViewEntity entity, int type, int businessType)
    {
        this.entity = entity;
        this.type = type;
        this.businessType = businessType;
    }

    @Override
    public void run()
    {
        entity.mCondition = type;
        entity.mBLIType = businessType;
    }
}
