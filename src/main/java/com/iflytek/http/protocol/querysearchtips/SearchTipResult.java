/*
 * Paged result holding two string lists, hot keys and tips, both empty rather than null until
 * filled.
 */
package com.iflytek.http.protocol.querysearchtips;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class SearchTipResult extends BasePageResult {
    private static final long serialVersionUID = -2363019711485645730L;
    // 热词
    public ArrayList<String> mVoiceHotKeys = new ArrayList<String>();

    // 提示
    public ArrayList<String> mVoiceTips = new ArrayList<String>();
}
