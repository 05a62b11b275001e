/*
 * Holds one ring search response: the query fields echoed back, server-side ids, ring and suit
 * counts, and the ring and suit lists. Both lists start empty and grow through the add methods, so
 * later pages can be appended to the same object. isKeyWord and isSameKeyStr let a caller check
 * that a response belongs to the query it sent. hasMore combines the base paging state with the
 * total minus the suit count, compared against how many items the caller holds.
 */
package com.iflytek.phoneshow.player.http.searchringandsuit;

import com.iflytek.phoneshow.player.BasePageResult;
import com.iflytek.phoneshow.player.item.SuitItem;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchRingResult extends BasePageResult
{
    private static final long serialVersionUID = -7411058955504407249L;

    /**
     * 关键字（程序本地的变量只是用来去请求和返回的对象进行对照）
     */
    public String mKeyStr;

    /**
     * 关键字类型
     */
    public String mKeyWordType;

    /**
     * 歌曲名
     */
    public String mSong;

    /**
     * 歌手名
     */
    public String mSinger;

    /**
     * 搜索关键词
     */
    public String mKeyWord;

    /**
     * 搜索类型 1-文本搜索（默认） 2-语音搜索 3-原生搜索 4-哼唱搜索
     */
    public String mSearchType;

    /**
     * 铃声数量
     */
    public int mRingCount;

    /**
     * 服务端生成sid
     */
    public String mSearchSid;

    /**
     * 铃声列表
     */
    public List<RingResItem> mRingList = new ArrayList<RingResItem>();

    /**
     * 大容差标识(1表示是大容差请求)
     */
    public String mFine;

    /**
     * 大容差标志(1表示是大容差请求)
     */
    public String mTolerance;

    /**
     * 输入法分配的sid...
     */
    public String mVssid;

    public String mVslog;

    /**
     * 绑定套装数量
     */
    public int mSuitCount;

    /**
     * 套装列表
     */
    public List<SuitItem> mSuitList = new ArrayList<SuitItem>();

    public int getRingListSize()
    {
        return mRingList.size();
    }

    public void setKeyWord(String keyWord)
    {
        mKeyWord = keyWord;
    }

    /**
     * 用是否是同一首歌
     * @param keyWord
     * @param singer
     * @param song
     * @return
     */
    public boolean isKeyWord(String keyWord, String singer, String song)
    {
        // All three of keyword, singer and song must match for a true result.
        return StringUtil.isSameText(mKeyWord, keyWord) && StringUtil.isSameText(mSinger, singer)
                && StringUtil.isSameText(mSong, song);
    }

    public boolean isSameKeyStr(String keyStr)
    {
        // A null on either side gives false, even when both are null; otherwise the match ignores
        // case.
        if (keyStr == null || mKeyStr == null) {
            return false;
        } else {
            return keyStr.equalsIgnoreCase(mKeyStr);
        }
    }

    public int ringSize()
    {
        // The list fields are public and can be replaced with null; this count then gives 0.
        if (mRingList == null) {
            return 0;
        }
        return mRingList.size();
    }

    public int suitSize()
    {
        if (mSuitList == null) {
            return 0;
        }
        return mSuitList.size();
    }

    public void addRing(RingResItem item)
    {
        mRingList.add(item);
    }

    public void addSuit(SuitItem item)
    {
        mSuitList.add(item);
    }

    /**
     * otherList must not be null, since addAll rejects a null collection.
     */
    public void addRingList(List<RingResItem> otherList)
    {
        mRingList.addAll(otherList);
    }

    public void addSuitList(List<SuitItem> otherList)
    {
        mSuitList.addAll(otherList);
    }

    public boolean hasMore(int cacheSize)
    {
        // With a total of 30, a suit count of 5 and a cacheSize of 20, 25 > 20 gives true even
        // when the base class reports no more pages.
        return super.hasMore() || getTotal()-mSuitCount > cacheSize;
    }
}
