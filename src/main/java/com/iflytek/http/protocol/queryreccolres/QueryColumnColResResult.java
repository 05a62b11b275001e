/*
 * Holds a column-resource reply whose root Colres, mColres, nests child columns identified by a
 * type code. Callers reach those columns either through the fields filled by init or through
 * getters that rescan mColres.cols on each call. isTimeInvaild checks validity times against the
 * current date, the size methods count columns, wks and ring items, and merge appends ring items
 * from a later page. init must run after mColres is set and before the cached column fields are
 * read, since nothing else here assigns them.
 */
package com.iflytek.http.protocol.queryreccolres;

import com.iflytek.http.bean.Colres;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QueryColumnColResResult extends BasePageResult {

    private static final long serialVersionUID = -3351231461313038333L;

    private static final int MAX_BANNER = 10;

    private static final int MAX_RING = 5;

    private static final int MAX_SHOTCUT = 4;

    public String mVersion; // 版本号

    // 根据接口的key和对应值的type解析
    public Colres mBannerRes;

    public Colres mShortCutRes;

    /**
     * Unlike the other cached columns, this holds the first child of the matched column, not the
     * column itself.
     */
    public Colres mRanktopRes;

    public Colres mJingXuanRingRes;

    public Colres mAlbumRes;

    public Colres mHotCategoryRes;

    public Colres mOneCategoryRes;

    public List<Colres> mRecBanners;

    /**
     * Ring items counted by getChangeResSize and extended by merge; merge never creates this list
     * from null, so it adds nothing while the list is null.
     */
    public ArrayList<RingResItem> mRecresItemList;

    public Colres mColres; //封装所有的元素

    /**
     * Throws NullPointerException if mColres is null or a child's type is null. Each child is
     * compared case-insensitively against the codes in order, a later child with the same code
     * overwrites the earlier match, and children with other codes are ignored.
     */
    public void init() {
        if (mColres.cols != null && mColres.cols.size() > 0) {
            for (Colres colres : mColres.cols) {
                if (colres.type.equalsIgnoreCase("10070001")) {//轮播广告
                    mBannerRes = colres;
                } else if (colres.type.equalsIgnoreCase("10070002")) {//快捷色块
                    mShortCutRes = colres;
                } else if (colres.type.equalsIgnoreCase("10060001")) {//铃音模块
                    mJingXuanRingRes = colres;
                } else if (colres.type.equalsIgnoreCase("10040001")) {//专辑信息
                    mAlbumRes = colres;
                } else if (colres.type.equalsIgnoreCase("10050001")) {// 榜单信息
                    // A rank column with no children leaves mRanktopRes unchanged; otherwise only
                    // its first child is kept.
                    if (!colres.isEmpty()) {
                        mRanktopRes = colres.cols.get(0);
                    }
                } else if (colres.type.equalsIgnoreCase("10080004")) {//热门分类
                    mHotCategoryRes = colres;
                } else if (colres.type.equalsIgnoreCase("10080001")) {//分类铃音
                    mOneCategoryRes = colres;
                }
            }
        }
    }

    /**
     * Returns the first child with the matching type, or null when cols is null, empty or has no
     * match; every such getter rescans cols and neither reads nor sets the fields filled by init.
     */
    public Colres getBanner() {
        if (mColres.cols != null && mColres.cols.size() > 0) {
            for (Colres colres : mColres.cols) {
                if (colres.type.equalsIgnoreCase("10070001")) {
                    return colres;
                }
            }
        }
        return null;
    }

    public Colres getShortcut() {
        if (mColres.cols != null && mColres.cols.size() > 0) {
            for (Colres colres : mColres.cols) {
                if (colres.type.equalsIgnoreCase("10070002")) {
                    return colres;
                }
            }
        }
        return null;
    }

    public Colres getJingXuanRing() {
        if (mColres.cols != null && mColres.cols.size() > 0) {
            for (Colres colres : mColres.cols) {
                if (colres.type.equalsIgnoreCase("10060001")) {
                    return colres;
                }
            }
        }
        return null;
    }

    public Colres getAlbum() {
        if (mColres.cols != null && mColres.cols.size() > 0) {
            for (Colres colres : mColres.cols) {
                if (colres.type.equalsIgnoreCase("10040001")) {
                    return colres;
                }
            }
        }
        return null;
    }

    /**
     * Returns the whole matched column, whereas init stores only its first child.
     */
    public Colres getRankTop() {
        if (mColres.cols != null && mColres.cols.size() > 0) {
            for (Colres colres : mColres.cols) {
                if (colres.type.equalsIgnoreCase("10050001")) {
                    return colres;
                }
            }
        }
        return null;
    }

    public Colres getHotCategory() {
        if (mColres.cols != null && mColres.cols.size() > 0) {
            for (Colres colres : mColres.cols) {
                if (colres.type.equalsIgnoreCase("10080001")) {
                    return colres;
                }
            }
        }
        return null;
    }

    public Colres getOneCategory() {
        if (mColres.cols != null && mColres.cols.size() > 0) {
            for (Colres colres : mColres.cols) {
                if (colres.type.equalsIgnoreCase("10080002")) {
                    return colres;
                }
            }
        }
        return null;
    }

    /**
     * Returns true as soon as a checked column or child fails isDataValid, and false when mColres
     * is null, empty or itself not valid, or every checked entry passes. Only the first 7 columns
     * and the first 10 children of each are tested: with 9 columns of 12 children, columns 0 to 6
     * and children 0 to 9 are checked, so an expired entry at column 8 or child 11 is not seen.
     */
    public boolean isTimeInvaild() {
        // One instant is shared by every check, so all entries are judged against the same time.
        Date date = new Date();
        if (mColres != null && !mColres.isEmpty() && mColres.isDataValid(date)) { //仍在有效期间
            int k = mColres.cols.size();
            if (k > 7) {
                k = 7;//最多检查前7个元素
            }
            for (int i = 0; i < k; i++) {
                Colres innerColres = mColres.cols.get(i);
                if (!innerColres.isDataValid(date)) {//子元素已不在有效期
                    return true;
                }

                if (!innerColres.isEmpty()) { //非空
                    int j = innerColres.cols.size();
                    if (j > 10) {//取前10个元素
                        j = 10;
                    }
                    for (int m = 0; m < j; m++) {
                        Colres child = innerColres.cols.get(m);
                        if (!child.isDataValid(date)) { //判断每一个子元素的有效时间
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds the root's wks count and the ring item count, each taken as 0 when null; 3 wks and 5
     * items give 8.
     */
    public int getChangeResSize() {
        int size = 0;
        if (mColres != null && mColres.wks != null)
            size += mColres.wks.size();
        if (mRecresItemList != null)
            size += mRecresItemList.size();
        return size;
    }

    public boolean isEmpty() {
        return mColres == null || mColres.isEmpty();
    }

    /**
     * Column count of the root, or 0 when mColres is null or Colres.isEmpty reports it empty.
     */
    public int size() {
        return isEmpty() ? 0 : mColres.cols.size();
    }

    public boolean isRingEmpty() {
        return mColres == null || mColres.isRingEmpty();
    }

    public int ringSize() {
        return isRingEmpty() ? 0 : mColres.wks.size();
    }

    /**
     * Base fields merge first. An empty local list is swapped for a new ArrayList before addAll,
     * so 0 local items plus 20 incoming gives a new list of 20; incoming items are appended by
     * reference after existing ones.
     */
    @Override
    public void merge(BasePageResult result) {
        super.merge(result);
        if (result != null && result instanceof QueryColumnColResResult) {
            QueryColumnColResResult rst = (QueryColumnColResResult) result;
            if (mRecresItemList != null && rst.mRecresItemList != null && !rst.mRecresItemList.isEmpty()) {
                // 两个都存在才合并
                if (this.mRecresItemList.isEmpty()) {
                    mRecresItemList = new ArrayList<RingResItem>();
                }
                this.mRecresItemList.addAll(rst.mRecresItemList);
            }
        }
    }

}
