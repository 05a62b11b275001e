/*
 * Holds a share response: public fields for the share and audio links, work ids, effect time and
 * optional free-use tips. setShareFormat stores a share text format in the permanent cache under a
 * key picked by share type, so the format can be read back later.
 */
package com.iflytek.http.protocol.setcolorringbyidv3;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.utility.StringUtils;

public class ShareResult extends BaseResult
{
	private static final long serialVersionUID = 4855872166949869887L;
	
	public static final int SHARE_TYPE_DYNAMIC = 1;
	public static final int SHARE_TYPE_EVENT = 2;
	public static final int SHARE_TYPE_THEME = 3;
	public static final int SHARE_TYPE_EXC = 4;
    public String mShareUrl;
    public String mAudioUrl;
    public String mDymId;
    public String mWorkId;
    public String mWorkType;
    public String mEffecttime;
    public String mEffecttimetips;
    public FreeTips mFreeTips;
    
    /**
     * 本地缓存格式分享的内容
     * @param type
     * @param contentFormat
     */
    public void setShareFormat(int type, String contentFormat)
    {
    	// Types 1 to 4 match the SHARE_TYPE constants and map to the ring, evt, theme and exc
    	// share-format keys; any other type stores nothing. A null or empty format is skipped in
    	// every case, so any format cached earlier stays in place.
    	switch (type)
    	{
    	case 1:
    		if (!StringUtils.isEmpty((CharSequence) contentFormat))
    		{
    			CacheForEverHelper.put("ring_share_format", contentFormat, -1, false);
    		}
			break;
    	case 2:
    		if (!StringUtils.isEmpty((CharSequence) contentFormat))
    		{
    			CacheForEverHelper.put("evt_share_format", contentFormat, -1, false);
    		}
    		break;
    	case 3:
    		if (!StringUtils.isEmpty((CharSequence) contentFormat))
    		{
    			CacheForEverHelper.put("theme_share_format", contentFormat, -1, false);
    		}
    		break;
    	case 4:
    		if (!StringUtils.isEmpty((CharSequence) contentFormat))
    		{
    			CacheForEverHelper.put("exc_share_format", contentFormat, -1, false);
    		}
    		break;
    	}
    }
}
