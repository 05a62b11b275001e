/*
 * Opens album detail for a tapped column resource, but only for the two type codes checked; the
 * position is ignored.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.viewentity.adapter.ColResItemClickListener;

class RecommendColEntity$AlbumColResItemClickListener implements ColResItemClickListener {
    final RecommendColEntity entity;
    
    RecommendColEntity$AlbumColResItemClickListener(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    @Override // com.iflytek.ui.viewentity.adapter.ColResItemClickListener
    public void onClickColresItem(Colres colres, int position) {
        // The compare ignores case, other types do nothing, and the first argument to
        // gotoAlbumDetailByColres is always 1.
        if (colres.type.equalsIgnoreCase("10040002") || colres.type.equalsIgnoreCase("10040003")) {
            this.entity.gotoAlbumDetailByColres(1, colres);
        }
    }
}
