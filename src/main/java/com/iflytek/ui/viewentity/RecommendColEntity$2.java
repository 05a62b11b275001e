package com.iflytek.ui.viewentity;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.viewentity.adapter.ColResItemClickListener;

class RecommendColEntity$2 implements ColResItemClickListener {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$2(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    @Override // com.iflytek.ui.viewentity.adapter.ColResItemClickListener
    public void onClickColresItem(Colres colres, int position) {
        if (colres.type.equalsIgnoreCase("10040002") || colres.type.equalsIgnoreCase("10040003")) {
            this.this$0.gotoAlbumDetailByColres(1, colres);
        }
    }
}
