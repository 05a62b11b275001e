/*
 * Holds a share URL and caches a non-empty share text format under a key picked by a string type.
 */
package com.iflytek.http.protocol.sharealbum;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.utility.StringUtils;

public class ShareAlbumResult extends BaseResult
{
    public String mShareUrl;
    
    /**
     * 本地缓存格式分享的内容
     * @param type
     * @param contentFormat
     */
    public void setShareFormat(String type, String contentFormat)
    {
    	// Type "3" caches under the album key and "2" under the suit key; other types, and a null
    	// or empty format, leave the cache unchanged.
    	if("3".equals(type)){
    		if (!StringUtils.isEmpty((CharSequence) contentFormat))
    		{
    			CacheForEverHelper.put("album_share_format", contentFormat, -1, false);
    		}
    	}
    	
    	else if("2".equals(type)){
    		if (!StringUtils.isEmpty((CharSequence) contentFormat))
    		{
    			CacheForEverHelper.put("suit_share_format", contentFormat, -1, false);
    		}
    	}
    }
}
