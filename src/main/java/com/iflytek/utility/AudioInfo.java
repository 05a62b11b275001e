/*
 * Holds one audio entry's display name, path and singer, and derives from the name the pinyin
 * strings used to sort, group and filter entries. setName strips a fixed suffix from the name and,
 * when asked, fills the uppercase full pinyin, a sort key, a first character and an initial-letter
 * prefix. compareTo orders by the sort key, and isMatch searches the name and full pinyin. The
 * AudioItem constructor and setAudioNameAndPath copy only name and path, so the pinyin fields stay
 * empty strings.
 */
package com.iflytek.utility;

import com.iflytek.ui.viewentity.SelectMusicAdapter.SelectAudioDataModel;

import java.io.Serializable;
import java.util.Locale;

public class AudioInfo implements SelectAudioDataModel, Serializable, Comparable<AudioInfo> {
    private static final long serialVersionUID = 1L;

    /** 名称，用于显示 */
    public String mName;

    /** 路径 */
    public String mPath;

    /** 显示歌手名 */
    public String mSinger;

    /** 第一个字的拼音音标 */
    private String mFirstChar = "";

    /** 全拼拼音，用于查音排序 */
    private String mFullPY = "";

    /** 整个字符串的拼音缩写前缀 */
    private String mPrefixPY = "";

    /** 用于排序的拼音 */
    private String mSortPy = "";

    public AudioInfo() {
        super();
    }

    public AudioInfo(AudioItem ai) {
        if (ai == null) {
            return;
        }
        this.mName = ai.name;
        this.mPath = ai.path;
    }

    /**
     * A null name leaves every field unchanged.
     */
    public void setName(String name, boolean isParseNamePinyin) {
        if (name == null) {
            return;
        }

        // The name is cut at the first occurrence of the fixed suffix, dropping the suffix and
        // anything after it.
        if (name.contains("_\u9177\u97f3\u94c3\u58f0")) {
            mName = name.substring(0, name.indexOf("_\u9177\u97f3\u94c3\u58f0"));
        } else {
            mName = name;
        }
        // Without pinyin parsing only mName changes, and the pinyin fields keep their earlier
        // values.
        if (mName == null || !isParseNamePinyin) {
            return;
        }
        int len = mName.length();
        mFullPY = PinyinUtils.getPinyin(mName, "");
        if (mFullPY != null) {
            mFullPY = mFullPY.toUpperCase(Locale.getDefault());
            mSortPy = mFullPY;
            // An empty pinyin gets the key "Z~" and the group "#".
            if (mSortPy.length() == 0) {
                mSortPy = "Z~";
                mFirstChar = "#";
            } else {
                char c = mSortPy.substring(0, 1).charAt(0);
                mFirstChar = String.valueOf(c);
                // A key that starts with a non-letter is prefixed with "Z~", and since '~' sorts
                // above 'Z' it lands after every letter-led key. A leading digit is kept, while
                // any other leading character is dropped: "3D" becomes "Z~3D" and "(AB" becomes
                // "Z~AB".
                if (!PinyinUtils.isLetter(c)) {
                    if (!PinyinUtils.isDigit(c)) {
                        mSortPy = mSortPy.substring(1);
                    }
                    mSortPy = "Z~" + mSortPy;
                }
            }
        }

        String pinyinPrefix = "";
        String subPY;
        // The prefix takes the first letter of each character's pinyin, and characters whose
        // pinyin is empty add nothing: pinyin "zhang", "san", "" gives "ZS".
        for (int i = 0; i < len; i++) {
            subPY = PinyinUtils.getPinyin(mName.substring(i, i + 1),
                    "");
            if (subPY != null && subPY.length() > 0) {
                pinyinPrefix += subPY.substring(0, 1);
            }
        }

        if (pinyinPrefix != null) {
            mPrefixPY = pinyinPrefix.toUpperCase(Locale.getDefault());
        }
    }

    public void setAudioNameAndPath(AudioItem audio) {
        if (audio != null) {
            mName = audio.name;
            mPath = audio.path;
        }
    }

    public String getFirstChar() {
        return mFirstChar;
    }

    @Override
    public String getTitle() {
        return mName;
    }

    public String getSortPy() {
        return mSortPy;
    }

    public String getFullPinYin() {
        return mFullPY;
    }

    @Override
    public int compareTo(AudioInfo another) {
        int i = 0;
        if (this == another) {
            return i;
        }

        if (another == null) {
            return 1;
        }
        if (this.mSortPy == null) {
            return -1;
        }
        if (another.mSortPy == null) {
            return 1;
        }

        // The keys are trimmed and compared with String.compareTo, so the order is case-sensitive
        // code-unit order.
        return this.mSortPy.trim().compareTo(another.mSortPy.trim());
    }

    /**
     * 判断名字是否和过滤字符匹配，匹配的条件为：
     * 名字全名之间匹配; 名字全拼之间匹配
     * @param filterStr 要匹配的字符，匹配则返回true，否则返回false
     */
    public boolean isMatch(String filterStr) {
        // A null filter returns false. The name and full pinyin are uppercased but the filter is
        // only trimmed, so matching letters needs an uppercase filter. An empty filter matches any
        // non-null name.
        boolean isExist = false;
        // The do/while(false) lets each break jump straight to the single return.
        do {
            if (filterStr == null) {
                break;
            }
            filterStr = filterStr.trim();
            if (mName != null) {
                if (mName.trim().toUpperCase().contains(filterStr)) {
                    isExist = true;
                    break;
                }
            }

            if (mFullPY != null) {
                if (mFullPY.trim().toUpperCase().contains(filterStr)) {
                    isExist = true;
                    break;
                }
            }
        } while (false);
        return isExist;
    }
}
