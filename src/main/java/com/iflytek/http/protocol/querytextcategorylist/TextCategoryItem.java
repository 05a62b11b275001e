/*
 * A serializable, logic-free holder for one text category, made of a public id and a public text.
 */
package com.iflytek.http.protocol.querytextcategorylist;

import java.io.Serializable;

/**
 * 文字彩铃的一个分类：名称（按按钮宽度分页显示）。
 */
public class TextCategoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mId;

    public String mText;
}
