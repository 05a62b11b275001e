/*
 * Records a "back_top" statistics event through FlowerCollector, with the entity's activity, each
 * time the pull-to-refresh list reports a back-to-top click.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

class BackTopListener implements ClickBackTopListener
{
    BackTopListener(UserRingViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void onClickBackTop()
    {
        FlowerCollector.onEvent(entity.mActivity, "back_top");
    }

    final UserRingViewEntity entity;
}
