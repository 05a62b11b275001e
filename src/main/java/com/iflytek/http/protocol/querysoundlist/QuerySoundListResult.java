/*
 * Paged list of sound effect items; addItem appends, and getCategoryList returns that same list
 * object rather than a copy.
 */
package com.iflytek.http.protocol.querysoundlist;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

public class QuerySoundListResult extends BasePageResult {
    private List<SoundEffectItem> mSoundList = new ArrayList<SoundEffectItem>();

    public void addItem(SoundEffectItem item) {
        this.mSoundList.add(item);
    }

    public List<SoundEffectItem> getCategoryList() {
        return mSoundList;
    }
}
