/*
 * Click listener for column resources in the mode-1 list. It hands only one resource type to the
 * entity's column detail navigation, and a click on any other type does nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.viewentity.adapter.ColResItemClickListener;

class RecommendColEntity$HotCatColResItemClickListener implements ColResItemClickListener {
    final RecommendColEntity entity;
    
    RecommendColEntity$HotCatColResItemClickListener(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    @Override // com.iflytek.ui.viewentity.adapter.ColResItemClickListener
    public void onClickColresItem(Colres colres, final int position) {
        // Only the listed type code opens column detail, with mode 1 for this list. The match is
        // case-insensitive.
        if (colres.type.equalsIgnoreCase("10080003")) {
            this.entity.gotoColumnDetailByColres(1, colres);
        }
    }
}
