/*
 * Works like ColorRingAutoGetCallerListener but has no operator check: every success logs the
 * event and goes straight to orderColorring.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.bussness.AutoGetCallerListener;

class ColorRingOrderListener implements AutoGetCallerListener
{
    final BaseBLIViewEntity entity;
    final ConfigInfo config;

    ColorRingOrderListener(BaseBLIViewEntity entity, ConfigInfo config)
    {
        this.entity = entity;
        this.config = config;
    }

    @Override
    public void onAutoGetCallerRequestSuccess(boolean changeCallerSuccess)
    {
        //  到获取主叫成功
        FlowerCollector.onEvent(entity.mActivity, "open_colorring_autogetcaller_success");
        // The caller-change flag is passed through unchanged, while the last argument is always
        // true.
        entity.orderColorring(config, changeCallerSuccess, true);
    }
}
