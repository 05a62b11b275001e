/*
 * Pull-to-refresh handler that decides when the entity's frame may begin a refresh and turns each
 * refresh that starts into a column query.
 */
package com.iflytek.ui.viewentity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RecommendColEntity$QueryColPtrHandler implements PtrHandler {
    final RecommendColEntity entity;
    
    RecommendColEntity$QueryColPtrHandler(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    @Override // in.srain.cube.views.ptr.PtrHandler
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The check uses the entity's mScrollView instead of the content view passed in, so a pull
        // is allowed only when that scroll view is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.entity.mScrollView, 
            header);
    }
    
    @Override // in.srain.cube.views.ptr.PtrHandler
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Both a user pull and an autoRefresh call on the frame end up here.
        this.entity.queryCol();
    }
}
