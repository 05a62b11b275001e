/*
 * Holds one page of home-screen column resources: a list of columns plus separate banner and
 * header-shortcut columns, with helpers to read and trim them. A recommendation column is found in
 * the list by its type code and cached in a private field. Its ring items are then replaced from a
 * recommendation result or a plain list, capped at five, or the column is dropped from the list
 * when no recommendations arrive. merge appends the columns of a later page, and filterResult
 * removes in place any column that a filter rejects.
 */
package com.iflytek.http.protocol.queryhomeresv6;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeresv6.compat.ColresFilter;
import com.iflytek.http.protocol.queryrecm.RecmResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.Iterator;

public class FirstPageResResult extends BasePageResult {
    /**
     * Cache of the list entry whose type is "10060001". findRecmColres fills it lazily, and the
     * addRecmRingList overloads read it.
     */
    private Colres mRecommendColres;
    public Colres mBannerColres;
    public  Colres mHeaderShortcut;
    public ArrayList<Colres> mColres;

    public FirstPageResResult() {
    }

    /**
     * Inserts only when the column list already exists and returns false otherwise, so a result
     * with no list stays without one. An index outside 0..size still throws from ArrayList.add.
     */
    public boolean addItem(int index, Colres colres) {
        boolean succ = false;

        if (mColres != null) {
            mColres.add(index, colres);
            succ = true;
        }

        return succ;
    }

    /**
     * Compares the base-class return code with "2001", ignoring case.
     */
    public boolean isServerDataNotUpdate() {
        return "2001".equalsIgnoreCase(returnCode);
    }

    /**
     * The result counts as empty only when the column list, the banner and the shortcut are each
     * null or empty.
     */
    public boolean isEmpty() {
        return (mColres == null || mColres.isEmpty())
                && (mBannerColres == null || mBannerColres.isEmpty())
                && (mHeaderShortcut == null || mHeaderShortcut.isEmpty());
    }

    public Colres getRecmRingColres() {
        if (mRecommendColres == null) {
            findRecmColres();
        }

        return mRecommendColres;
    }

    /**
     * Keeps the first column with that type and stops searching. If none matches, the cache stays
     * null and the next caller searches again.
     */
    private void findRecmColres() {
        for (Colres colres : mColres) {
            if ("10060001".equals(colres.type)) {
                mRecommendColres = colres;
                break;
            }
        }
    }

    /**
     * Refills the recommendation column with at most five items from pwks. When the result is null
     * or has no items, the column is removed from mColres instead, so it is not shown with no
     * rings. Nothing changes when this page has no columns.
     */
    public void addRecmRingList(RecmResResult recmRsult) {
        if (mColres == null || mColres.isEmpty()) {
            return;
        }

        if (mRecommendColres == null) {
            findRecmColres();
        }

        if (recmRsult == null || recmRsult.pwks == null|| recmRsult.pwks.isEmpty()) {
            if (mRecommendColres != null) {// if recmList empty then remove old recommend id
                mColres.remove(mRecommendColres);
            }
        } else {
            if (mRecommendColres != null) {
                if (mRecommendColres.wks != null) {
                    mRecommendColres.wks.clear();
                } else {
                    mRecommendColres.wks = new ArrayList<RingResItem>();
                }

                // Example: with 8 recommended items only items 0 to 4 are copied; with 3 items,
                // all three are copied.
                if (recmRsult.pwks.size() > 5) {
                    mRecommendColres.wks
                            .addAll(recmRsult.pwks.subList(0, 5));
                } else {
                    mRecommendColres.wks.addAll(recmRsult.pwks);
                }
            }
        }
    }

    /**
     * Follows the same steps as the other overload, but takes the items directly from a list.
     */
    public void addRecmRingList(ArrayList<RingResItem> ringList) {
        if (mColres == null || mColres.isEmpty()) {
            return;
        }

        if (mRecommendColres == null) {
            findRecmColres();
        }

        if (ringList == null || ringList.isEmpty()) {
            if (mRecommendColres != null) {// if recmList empty then remove old recommend id
                mColres.remove(mRecommendColres);
            }
        } else {
            if (mRecommendColres != null) {
                if (mRecommendColres.wks != null) {
                    mRecommendColres.wks.clear();
                } else {
                    mRecommendColres.wks = new ArrayList<RingResItem>();
                }

                if (ringList.size() > 5) {
                    mRecommendColres.wks
                            .addAll(ringList.subList(0, 5));
                } else {
                    mRecommendColres.wks.addAll(ringList);
                }
            }
        }
    }

    public Colres getBannerColres() {
        return mBannerColres;
    }

    /**
     * Copies up to the first ten banner children into a new list, so adding to or removing from
     * the returned list leaves the banner unchanged. Returns null when there is no banner or it is
     * empty.
     */
    public ArrayList<Colres> getBannerChildColresList() {
        ArrayList<Colres> colresList = null;
        if (mBannerColres == null || mBannerColres.isEmpty()) {
            //Colresì— banner ì¡´ì¬í•˜ì§€ ì•ŠìŒ.
        } else {
            int size = mBannerColres.cols.size();

            if (size > 10) {
                colresList = new ArrayList<Colres>(mBannerColres.cols.subList(0, 10));
            } else {
                colresList = new ArrayList<Colres>(mBannerColres.cols);
            }
        }

        return colresList;
    }

    /**
     * Returns null when the shortcut or its children are missing, or when index is at or past the
     * end. A negative index still reaches cols.get and throws.
     */
    public Colres getShortcutColres(int index) {
        Colres colres = null;
        if (mHeaderShortcut != null && mHeaderShortcut.cols != null && index < mHeaderShortcut.cols.size()) {
            colres = mHeaderShortcut.cols.get(index);
        }
        return colres;
    }

    public Colres getHeaderShortcutColres() {
        return mHeaderShortcut;
    }

    public boolean isBannerValid() {
        return !(mBannerColres == null || mBannerColres.isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void merge(BasePageResult pageResult) {
        super.merge(pageResult);

        // Appends the other page's columns only when it is also a FirstPageResResult and this page
        // already has a list. Otherwise only the base-class merge applies.
        if (pageResult != null && (pageResult instanceof FirstPageResResult)  && mColres != null) {
            ArrayList<Colres> datas = ((FirstPageResResult) pageResult).mColres;

            if (datas != null && datas.size() > 0) {
                mColres.addAll(datas);
            }
        }
    }

    /**
     * Removes rejected columns through the iterator, which avoids a
     * ConcurrentModificationException. A null filter leaves the list unchanged, and returning this
     * lets calls be chained.
     */
    public FirstPageResResult filterResult(ColresFilter filter){
        if( mColres!=null && !mColres.isEmpty() && filter!=null ){
            Iterator<Colres> it = mColres.iterator();
            while( it.hasNext() ){
                Colres res = it.next();
                if( !filter.accept(res) ){
                    it.remove();
                }
            }
        }
        return this;
    }
}
