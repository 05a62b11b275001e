package com.iflytek.ui.viewentity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RecommendColEntity$8 implements PtrHandler {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$8(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    @Override // in.srain.cube.views.ptr.PtrHandler
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.this$0.mScrollView, 
            header);
    }
    
    @Override // in.srain.cube.views.ptr.PtrHandler
    public void onRefreshBegin(PtrFrameLayout frame) {
        this.this$0.queryCol();
    }
}
