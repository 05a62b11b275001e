/*
 * Holds the one URL returned for an uploaded recording; it is null until setUrl is called.
 */
package com.iflytek.http.protocol.uploadrecord;

import com.iflytek.http.protocol.BaseResult;

public class UploadRecordResult extends BaseResult
{
    private String mUrl = null;
    
    public void setUrl(String url)
    {
        mUrl = url;
    }
    
    public String getUrl()
    {
        return mUrl;
    }
}
