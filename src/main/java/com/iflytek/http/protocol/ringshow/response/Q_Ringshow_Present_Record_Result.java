/*
 * Paged history of rewards a ringshow has received, plus its total. Later pages are appended by
 * merge, and single records can be inserted through addItem.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistory;

import java.util.ArrayList;

public class Q_Ringshow_Present_Record_Result extends BasePageResult {
    /**
     * 打赏记录
     */
    public ArrayList<RingShowPresentHistory> mRecords;
    /**
     * 本彩秀总共收到的铃币数，由于含有逗号，所以就返回string类型
     */
    public String mTotal;


    /**
     * Inserts at position and returns true, or returns false when no list exists.
     */
    public boolean addItem(int position, RingShowPresentHistory newItem) {
        if (mRecords != null) {
            mRecords.add(position, newItem);
            return true;
        }
        return false;
    }

    @Override
    public void merge(BasePageResult r) {
        super.merge(r);
        if (r != null) {
            // With a null list, later pages are ignored because merge never allocates one. mTotal
            // keeps this result's value and is not copied from the incoming page.
            if (mRecords == null) {
                return;
            }
            if (r instanceof Q_Ringshow_Present_Record_Result) {
                ArrayList<RingShowPresentHistory> items = ((Q_Ringshow_Present_Record_Result) r).mRecords;
                if (items != null && items.size() > 0) {
                    mRecords.addAll(items);
                }
            }
        }
    }
}
