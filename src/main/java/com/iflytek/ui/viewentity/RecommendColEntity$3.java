package com.iflytek.ui.viewentity;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.viewentity.adapter.ColResItemClickListener;

class RecommendColEntity$3 implements ColResItemClickListener {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$3(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    @Override // com.iflytek.ui.viewentity.adapter.ColResItemClickListener
    public void onClickColresItem(Colres colres, final int position) {
        // Only the listed type code opens column detail, with mode 1 for this list. The match is
        // case-insensitive.
        if (colres.type.equalsIgnoreCase("10080003")) {
            this.this$0.gotoColumnDetailByColres(1, colres);
        }
    }
}
