/*
 * Base for kuyin page presenters. It keeps the context, the view and the stats location, and
 * copies that location's page and source fields into its own fields so subclasses can add them to
 * stats events. Subclasses supply data loading and request cancelling.
 */
package com.iflytek.corebusiness.presenter;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.lib.view.BaseMVPContract;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * kuyin 页面的 Presenter：页面、上下文和统计位置（所在页面与来源入口）。
 */
public abstract class AbstractBasePresenter<V extends BaseMVPContract.BaseView> implements BaseMVPContract.BasePresenter {

    protected final Context mContext;

    protected V mBaseView;

    protected final StatsLocInfo mStsLocInfo;

    protected String mLocPage;
    protected String mLocName;
    protected String mLocId;
    protected String mSrcPage;
    protected String mSrcEntry;
    protected String mSrcEntryId;

    public AbstractBasePresenter(Context context, V baseView, StatsLocInfo locInfo) {
        mContext = context;
        mBaseView = baseView;
        mStsLocInfo = locInfo;
        // With a null locInfo, all six location fields stay null.
        if (locInfo != null) {
            mLocPage = locInfo.mLocPage;
            mLocName = locInfo.mLocName;
            mLocId = locInfo.mLocId;
            mSrcPage = locInfo.mSrcPage;
            mSrcEntry = locInfo.mSrcEntry;
            mSrcEntryId = locInfo.mSrcEntryId;
        }
    }

    /**
     * 取页面的数据。
     */
    public abstract void loadData();

    /**
     * 停下发出的请求（页面关闭时）。
     */
    public abstract void cancelRequest();

    /**
     * Does nothing by default; subclasses that have state to keep override both methods.
     */
    @Override
    public void saveInstanceState(Bundle outState) {
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
    }
}
