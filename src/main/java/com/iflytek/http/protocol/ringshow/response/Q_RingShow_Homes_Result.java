/*
 * Reply for the ringshow home screen that carries recommended items and contests as two separate
 * lists.
 */
package com.iflytek.http.protocol.ringshow.response;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;

import java.util.ArrayList;

public class Q_RingShow_Homes_Result extends BaseResult {
    /**
     * 推荐彩秀列表
     */
    public ArrayList<RingShowItem> mRingShowList;
    /**
     * 大赛列表
     */
    public ArrayList<RingShowAct> mRingShowActList;


    public int ringShowSize() {
        return mRingShowList != null ? mRingShowList.size() : 0;
    }

    public int actSize() {
        return mRingShowActList != null ? mRingShowActList.size() : 0;
    }

    /**
     * Adds the two counts, with a null list counted as 0; for example, 4 recommended items and 2
     * contests give 6.
     */
    public int size() {
        return ringShowSize() + actSize();
    }
}
