/*
 * Paged list of sound categories, filled one entry at a time through addItem.
 */
package com.iflytek.http.protocol.querysoundcategory;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QuerySoundCategoryResult extends BasePageResult {
    private static final long serialVersionUID = 1L;

    private List<SoundCategory> mSoundList = new ArrayList<SoundCategory>();

    public void addItem(SoundCategory item) {
        this.mSoundList.add(item);
    }

    /**
     * Returns the same list addItem appends to, not a copy, so callers see later additions.
     */
    public List<SoundCategory> getCategoryList() {
        return mSoundList;
    }

}
