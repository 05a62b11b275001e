/*
 * Describes one phone contact for selection and ring settings: its name, one or more numbers, the
 * assigned ring, a carrier type, and pinyin forms of the name used to sort and filter. The
 * five-argument constructor sets the name, keeps the number as the display number and in the
 * number list, and marks the ring as set when a ring path is given. Pinyin prefixes arrive through
 * the PinYinSortable setters. compareTo orders by full pinyin, and isMatch searches the name,
 * numbers, full pinyin and word prefix.
 */
package com.iflytek.utility;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class ContactInfo implements PinYinSortable, Serializable, Comparable<ContactInfo> {
    private static final long serialVersionUID = -3389924975965251201L;
    /** 运营商类型：0 - 未知 */
    public static final int UNKNOWN = 0;
    /** 运营商类型：1 - 移动 */
    public static final int MOBILE = 1;
    /** 运营商类型：2 - 联通 */
    public static final int UNICOM = 2;
    /** 运营商类型：3 - 电信 */
    public static final int TELECOM = 3;
    public String mName;
    public String mDisplayNumber;
    /**
     * Starts empty and only grows; addUserNumber does not skip duplicates.
     */
    private List<String> mNumbers = new ArrayList<String>();
    /** 该联系人是否已设置铃声 */
    public boolean mHasSetRing = false;
    /** 铃声路径 */
    public String mRingPath;
    public String mRingName;

    /** 作为整体的拼音 */
    public String mFullPinYin;
    /** 取每个字的首字母的并集 */
    public String mNamePinYinPrefix;
    /** 取每个字的首字母的全部音标 */
    public String mWordPinYinPrefix;

    /**
     * Lowercase full pinyin of the name, recomputed on each setContactName call.
     */
    private String mSortNameKey;

    /**
     * 判断联系人是否选中，用于界面显示
     */
    public boolean mSelected = false;

    private String mId;
    public Boolean mChecked;
    /** 运营商类型，取值见 UNKNOWN、MOBILE、UNICOM、TELECOM */
    public int mOptType = UNKNOWN;

    public ContactInfo() {
    }

    /**
     * 一个号码的联系人及其铃声
     */
    public ContactInfo(String name, String number, String ringName, String ringPath, String fullPinYin) {
        setContactName(name);
        this.mDisplayNumber = number;
        if (number != null) {
            addUserNumber(number);
        }
        this.mRingName = ringName;
        this.mRingPath = ringPath;
        // Any non-null ring path, even an empty one, marks the ring as set.
        this.mHasSetRing = ringPath != null;
        this.mFullPinYin = fullPinYin;
    }

    public String getContactName() {
        return this.mName;
    }

    public void setContactName(String name) {
        this.mName = name;
        this.mSortNameKey = PinyinUtils.getPinyin(mName, "").toLowerCase(Locale.getDefault());
    }

    public List<String> getUserNumbers() {
        return this.mNumbers;
    }

    public void addUserNumber(String phoneNum) {
        this.mNumbers.add(phoneNum);
    }

    /**
     * 判断是否包含该号码
     * @param number 联系人号码信息
     * @return 是否包含
     */
    public boolean containsPhoneNum(String number) {
        // An empty list returns false without calling contains.
        return mNumbers != null && !mNumbers.isEmpty() ? mNumbers.contains(number) : false;
    }

    public Boolean getIsChecked() {
        return this.mChecked;
    }

    public void setIsChecked(Boolean checked) {
        this.mChecked = checked;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getId() {
        return this.mId;
    }

    @Override
    public void setFullPinYin(String fullPinYin) {
        this.mFullPinYin = fullPinYin;
    }

    @Override
    public void setAllWordsPrefix(String allWordsPrefix) {
        this.mWordPinYinPrefix = allWordsPrefix;
    }

    @Override
    public void setPrefix(String prefix) {
        this.mNamePinYinPrefix = prefix;
    }

    /**
     * Checks the name, then each number, then the full pinyin, then the word prefix, returning on
     * the first hit; a null filter returns false. Name and pinyin are uppercased but the filter is
     * only trimmed, and numbers are compared as trimmed text.
     */
    public boolean isMatch(String filterStr) {
        if (filterStr == null) {
            return false;
        }
        filterStr = filterStr.trim();
        if (mName != null) {
            if (mName.trim().toUpperCase().contains(filterStr)) {
                return true;
            }
        }

        if (mNumbers != null && !mNumbers.isEmpty()) {
            final int SIZE = mNumbers.size();
            for (int i = 0; i < SIZE; i++) {
                if (mNumbers.get(i).trim().contains(filterStr)) {
                    return true;
                }
            }
        }

        if (mFullPinYin != null) {
            if (mFullPinYin.trim().toUpperCase().contains(filterStr)) {
                return true;
            }
        }

        if (mWordPinYinPrefix != null) {
            if (mWordPinYinPrefix.trim().toUpperCase().contains(filterStr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(ContactInfo another) {

        if (this == null) {
            return 0;
        }

        // Returning 1 for a null other contact places null before any contact.
        if (another == null) {
            return 1;
        }

        // A contact without full pinyin sorts before one that has it; two without are equal.
        if (StringUtils.isEmpty((CharSequence) this.mFullPinYin)) {
            return StringUtils.isEmpty((CharSequence) another.mFullPinYin) ? 0 : -1;
        }

        if (StringUtils.isEmpty((CharSequence) another.mFullPinYin)) {
            return 1;
        }

        // Both full pinyin strings are trimmed and compared by String order: "LI" sorts before
        // "WANG", and an empty one before either.
        return this.mFullPinYin.trim().compareTo(another.mFullPinYin.trim());
    }
}
