/*
 * A recommendation screen whose content is a KuRingRecommendEntity built in initViewEntity; the
 * activity itself only wraps FlowerCollector page tracking around onResume and onPause.
 */
package com.iflytek.ui;

import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.KuRingRecommendEntity;

public  class KuRingRecommendActivity extends BasePH20Activity {
    @Override
    protected BaseViewEntity initViewEntity() {
        return new KuRingRecommendEntity(this, MyApplication.getInstance(), this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }
}
