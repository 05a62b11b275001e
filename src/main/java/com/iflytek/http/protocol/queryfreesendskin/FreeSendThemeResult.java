/*
 * Carries one page of themes; the constructor leaves the theme list null until a caller assigns
 * it.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import com.iflytek.http.protocol.BasePageResult;

import java.util.List;

public class FreeSendThemeResult extends BasePageResult {
    
    private static final long serialVersionUID = -7913342905268400873L;

    public FreeSendThemeResult() {
        
    }
    
    public List<FreeSendTheme> mFreeSendThemeList;
}
