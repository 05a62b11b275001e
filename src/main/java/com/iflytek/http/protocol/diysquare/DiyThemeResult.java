/*
 * Paged result holding DiyTheme entries in mDiyThemes, beside the inherited BasePageResult paging
 * fields.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class DiyThemeResult extends BasePageResult
{
    private static final long serialVersionUID = -2363019711485645730L;

    public ArrayList<DiyTheme> mDiyThemes;
}
