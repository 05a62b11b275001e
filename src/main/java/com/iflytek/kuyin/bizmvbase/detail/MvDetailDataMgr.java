/*
 * Snapshot of the MV list the list page left in RuntimeCacheMgr, plus the index of the MV being
 * viewed. The constructor copies the cached list, leaving it empty if the cache holds no List, and
 * resolves the index once.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * MV详情页看的MV：列表页放在运行时缓存里的MV列表（可以前后翻看），以及当前看的是第几个
 */
public class MvDetailDataMgr {
    public static final String CACHE_KEY_MV_LIST = "cache_mvsiple_list_key";
    public static final String CACHE_KEY_NO_MORE = "no_more_flag";

    private List<MVSimple> mMvList = new ArrayList<>();
    private int mIndex;

    @SuppressWarnings("unchecked")
    public MvDetailDataMgr(String mvId, int position) {
        Object cached = RuntimeCacheMgr.getInstance().get(CACHE_KEY_MV_LIST);
        if (cached instanceof List) {
            mMvList.addAll((List<MVSimple>) cached);
        }
        mIndex = indexOf(mvId, position);
    }

    /**
     * Tries the given position first if its id matches, otherwise scans for the first matching id,
     * and returns -1 when the id is absent. Example: position 5 on a list where the MV now sits at
     * 3 returns 3.
     */
    private int indexOf(String mvId, int position) {
        if (position >= 0 && position < mMvList.size() && StringUtil.isSameText(mMvList.get(position).id, mvId)) {
            return position;
        }
        for (int i = 0; i < mMvList.size(); i++) {
            if (StringUtil.isSameText(mMvList.get(i).id, mvId)) {
                return i;
            }
        }
        return -1;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Out-of-range indexes, including -1, give null rather than throwing.
     */
    public MVSimple getMv(int index) {
        return index >= 0 && index < mMvList.size() ? mMvList.get(index) : null;
    }

    public int size() {
        return mMvList.size();
    }
}
