/*
 * Holds the recording examples of a reply and splits them into display pages. doPage measures each
 * title with a Paint and fills mPageMap with lists keyed "0", "1" and so on. It must run before
 * the page accessors, which read that map and track the shown page in mCurExplePage, starting at
 * -1.
 */
package com.iflytek.phoneshow.player.queryrecordexamples;

import android.graphics.Paint;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryRecordExamplesResult extends BaseResult {

    private static final long serialVersionUID = 6721329691583132423L;

    private ArrayList<Record> mRecordList = new ArrayList<Record>();

    /**
     * Keys are page indexes as decimal strings, so the map size is the page count.
     */
    public Map<String, ArrayList<Record>> mPageMap = new HashMap<String, ArrayList<Record>>();

    /**
     * Stays -1 until a page is requested; getNextExplePage then moves it to 0.
     */
    public int mCurExplePage = -1;

    /**
     * <p>Description:增加一个明细条目 </p>
     * @param record
     */
    public void addRecord(Record record) {
        // 对录音的标题进行判断，如果为空则不显示
        if (null != record && StringUtil.isNotEmpty(record.mTitle)) {
            mRecordList.add(record);
        }
    }

    /**
     * <p>
     * Description:返回录音列表
     * </p>
     * @return
     */
    public ArrayList<Record> getList() {
        return mRecordList;
    }

    /**
     * <p>
     * Description:返回数据数量
     * </p>
     * @return
     */
    public int getSize() {
        return mRecordList.size();
    }

    /**
     * 对录音进行分页
     * <p>Description:</p>
     * @param width   
     * @param textSize 
     * @param pageMax 最大记录条数
     * @param paint 文字画笔
     */
    public void doPage(int width, int textSize, int pageMax, Paint paint) {
        final int size = mRecordList.size();
        float[] widths = new float[size];
        // 计算每个例句文字的长度
        for (int i = 0; i < size; i++) {
            String text = mRecordList.get(i).mTitle;
            if (text == null) {
                text = "";
            }
            float[] textWidth = new float[text.length()];
            // getTextWidths fills one width per character, and their sum is the title's drawn
            // width.
            paint.getTextWidths(text, textWidth);
            widths[i] = sum(textWidth);

        }
        // 清除缓存的页面
        mPageMap.clear();

        // 判断是否一行能显示完,当前行没有达到上限数目
        if (sum(widths) <= width && size < pageMax) {
            mPageMap.put("0", mRecordList);
            return;
        }

        // 创建缓存每页数据的列表
        List<Record> tempList = new ArrayList<Record>();
        int pageNum = 0;
        // 缓存每行的总长度
        float lineWidth = 0;

        // Greedy fill: with width 100, pageMax 3 and widths 40, 50, 30, 20, the total of 140
        // exceeds 100. Records 0 and 1 (90) form page "0", since adding 30 would reach 120, and
        // records 2 and 3 (50) form page "1".
        for (int i = 0; i < size; i++) {
            lineWidth += widths[i];
            tempList.add(mRecordList.get(i));

            // 判断当前页面是否达到上限数目
            if (tempList.size() == pageMax) {
                mPageMap.put(String.valueOf(pageNum), (ArrayList<Record>) tempList);
                pageNum++;
                // 重新生成列表
                tempList = new ArrayList<Record>();
                lineWidth = 0;
            }

            // 判断是否所有的数据都已经添加进来
            if (i == size - 1) {
                if (tempList.size() > 0) {
                    mPageMap.put(String.valueOf(pageNum), (ArrayList<Record>) tempList);
                    pageNum++;
                    tempList = new ArrayList<Record>();
                }
                break;
            }

            // A page closes when the next title would push the line past width, so a single title
            // wider than width still gets a page of its own.
            if (widths[i + 1] + lineWidth > width) {
                mPageMap.put(String.valueOf(pageNum), (ArrayList<Record>) tempList);
                pageNum++;
                // 重新生成列表
                tempList = new ArrayList<Record>();
                lineWidth = 0;
            }
        }
    }

    /**
     * 返回数组中各变量的和 <p>Description:</p>
     * @param width
     * @return
     */
    private float sum(float[] width) {
        float sum = 0;
        for (int i = 0; i < width.length; i++) {
            sum += width[i];
        }
        return sum;
    }

    /**
     *按页数返回例句数据 <p>Description:</p>
     * @param curPage
     * @return
     */
    public List<Record> getExplePage(int curPage) {
        List<Record> records;
        mCurExplePage = curPage;
        // Out-of-range pages return null, yet mCurExplePage is still set to the requested value.
        if (mCurExplePage >= getExplePageCount()) {
            records = null;
        } else {
            String Encode = String.valueOf(curPage);
            records = mPageMap.get(Encode);
        }
        return records;
    }

    public boolean hasNextPageExple() {
        boolean result = true;
        if (mCurExplePage == getExplePageCount() - 1) {
            result = false;
        }
        return result;
    }

    public List<Record> getNextExplePage() {
        List<Record> records;
        // Wraps from the last page back to page 0.
        if (mCurExplePage == getExplePageCount() - 1) {
            mCurExplePage = 0;
        } else {
            mCurExplePage++;
        }
        String Encode = String.valueOf(mCurExplePage);
        records = mPageMap.get(Encode);
        return records;
    }

    public int getCurExplePageSize() {
        int pageSize;
        List<Record> records = getExplePage(mCurExplePage);
        pageSize = records.size();
        return pageSize;
    }

    public int getExplePageCount() {

        return mPageMap.size();
    }

    public int getCurExplePage() {
        return mCurExplePage;
    }

    public void setCurExplePage(int i) {
        mCurExplePage = i;
    }
}
