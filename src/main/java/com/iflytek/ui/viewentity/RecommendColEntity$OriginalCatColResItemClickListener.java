/*
 * Click listener for the mode-2 column list. It passes matching column resources to the entity's
 * detail navigation and gives every other type no action.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.viewentity.adapter.ColResItemClickListener;

class RecommendColEntity$OriginalCatColResItemClickListener implements ColResItemClickListener {
    final RecommendColEntity entity;
    
    RecommendColEntity$OriginalCatColResItemClickListener(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    @Override // com.iflytek.ui.viewentity.adapter.ColResItemClickListener
    public void onClickColresItem(Colres colres, final int position) {
        // Same rule as the mode-1 listener, but it opens column detail with mode 2.
        if (colres.type.equalsIgnoreCase("10080003")) {
            this.entity.gotoColumnDetailByColres(2, colres);
        }
    }
}
