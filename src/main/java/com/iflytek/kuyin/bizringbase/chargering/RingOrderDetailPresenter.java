/*
 * Gives RingOrderDetailFragment a presenter whose behaviour comes from AbstractRingPresenter; the
 * fragment calls realDownloadRing and realSetLocalRing, which this class inherits. The list hooks
 * it must override do nothing: loading and cancelling are empty, and the request parameters and
 * the ring list are null.
 */
package com.iflytek.kuyin.bizringbase.chargering;

import android.content.Context;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.List;

/**
 * @ClassName: RingOrderDetailPresenter
 */
public class RingOrderDetailPresenter extends AbstractRingPresenter {

    public RingOrderDetailPresenter(final Context context, final IRingListView showView, final StatsLocInfo locInfo) {
        super(context, showView, locInfo);
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public AbsPBRequestParams createReqParams(final boolean refresh, final boolean isAuto) {
        return null;
    }

    @Override
    public List<RingResItem> getRingResItems() {
        return null;
    }
}
