/*
 * Carries the result of updating a user's ring download status: a color-ring flag parsed from a
 * status string, plus two counters that start at zero.
 */
package com.iflytek.http.protocol.updateuserdownloadringstatus;

import com.iflytek.http.protocol.BaseResult;

public class UpdateUserDownloadRingStatusResult extends BaseResult {
    private static final long serialVersionUID = -7316592325092829859L;
    public boolean mIsSetColorRingRecent;
    public int mCancelTimes = 0;
    public int mDownloadTimes = 0;
    
    /**
     * Any status other than "0" sets the flag to true, so "1" and "2" both count as recent. A null
     * status throws NullPointerException.
     */
    public void setColorRingStatuc(String status){
        mIsSetColorRingRecent = status.equalsIgnoreCase("0") ? false: true;        
    }
}
