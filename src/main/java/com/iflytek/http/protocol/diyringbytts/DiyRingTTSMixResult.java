package com.iflytek.http.protocol.diyringbytts;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * 声音视频合并结果
 *
 */
public class DiyRingTTSMixResult extends BaseSmartCallResult
{
    /** 录音访问地址 */
    public String returl;
    
    /** 描述 */
    public String desc;
}
