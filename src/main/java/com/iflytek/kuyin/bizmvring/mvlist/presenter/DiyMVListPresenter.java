/*
 * Lists one user's DIY MV works. It queries the MV column resource service with the user-DIY
 * column type and the user id as the column id; paging and display come from
 * AbstractMVListPresenter.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres.MvNorColResParams;
import com.iflytek.kuyin.bizmvring.inter.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.service.entity.QueryMVColResRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * 用户的DIY视频铃声作品列表
 */
public class DiyMVListPresenter extends AbstractMVListPresenter {
    /**
     * 栏目类型：用户的DIY作品
     */
    private static final String COL_TYPE_USER_DIY = "diy";

    /**
     * Id of the user whose works are listed; it may be null.
     */
    private String mUserId;

    public DiyMVListPresenter(Context context, MVListFragment view, StatsLocInfo locInfo, int fromPage, String userId,
                              BaseFragment fragment, IMvBroadcastInter listener) {
        super(context, view, locInfo, fromPage, fragment, listener);
        mUserId = userId;
    }

    @Override
    protected AbsPBRequestParams createReqParams(long px, int pageSize) {
        // A new request is built on every call, so refresh and load more differ only in px.
        QueryMVColResRequestProtobuf.QueryMVColResRequest.Builder builder = QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        // A null user id is sent as an empty string, because protobuf setters throw on null.
        builder.setId(mUserId == null ? "" : mUserId);
        builder.setColtype(COL_TYPE_USER_DIY);
        builder.setPx(px);
        builder.setPs(pageSize);
        return new MvNorColResParams(builder.build());
    }
}
