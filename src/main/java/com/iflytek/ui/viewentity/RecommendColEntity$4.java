package com.iflytek.ui.viewentity;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.viewentity.adapter.ColResItemClickListener;

class RecommendColEntity$4 implements ColResItemClickListener {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$4(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    @Override // com.iflytek.ui.viewentity.adapter.ColResItemClickListener
    public void onClickColresItem(Colres colres, final int position) {
        // Same rule as the mode-1 listener, but it opens column detail with mode 2.
        if (colres.type.equalsIgnoreCase("10080003")) {
            this.this$0.gotoColumnDetailByColres(2, colres);
        }
    }
}
