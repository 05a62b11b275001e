/*
 * Paged result wrapping one SpeakerThemeInfo.
 */
package com.iflytek.http.protocol.queryspeakertheme;

import com.iflytek.http.protocol.BasePageResult;

public class QuerySpeakerThemeInfoResult extends BasePageResult {
    
	private static final long serialVersionUID = -1468743591905194729L;

	public SpeakerThemeInfo info;
    
    /**
     * Counts resitems, returning 0 when info or its resitems list is null.
     */
    public int resSize(){
    	return (info != null && info.resitems != null?info.resitems.size():0);
    }
 
}
