package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.bussness.AutoGetCallerListener;

/**
 * After the caller number is fetched automatically, logs a success event and then either stops
 * with a toast or goes on to order a color ring, depending on the config's operator type.
 */
class ColorRingAutoGetCallerListener implements AutoGetCallerListener
{
    final BaseBLIViewEntity entity;
    final ConfigInfo config;

    ColorRingAutoGetCallerListener(BaseBLIViewEntity entity, ConfigInfo config)
    {
        this.entity = entity;
        this.config = config;
    }

    @Override
    public void onAutoGetCallerRequestSuccess(boolean changeCallerSuccess)
    {
        FlowerCollector.onEvent(entity.mActivity, "open_colorring_autogetcaller_success");
        // 运营商类型 1
        if (1 == config.getOperator())
        {
            entity.toast(R.string.order_mobileoptring_nomobilecard);
            entity.notifySetColorRingAdapter();
        }
        else
        {
            entity.orderColorring(config, changeCallerSuccess, true);
        }
    }
}
