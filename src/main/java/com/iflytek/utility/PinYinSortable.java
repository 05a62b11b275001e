package com.iflytek.utility;

/**
 * 按名字拼音排序、检索的对象
 */
public interface PinYinSortable {

    /** 整个名字的拼音 */
    void setFullPinYin(String fullPinYin);

    /** 每个字拼音的首字母连起来 */
    void setAllWordsPrefix(String allWordsPrefix);

    /** 名字第一个字拼音的首字母 */
    void setPrefix(String prefix);
}
