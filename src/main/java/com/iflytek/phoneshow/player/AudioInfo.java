/*
 * Holds one audio entry's name, singer and file path, plus pinyin keys derived from the name for
 * sorting, grouping by first letter and searching. The pinyin fields are filled only by setName
 * with isChinese set; the RingInfo constructor and setAudioNameAndPath copy just name and path, so
 * those entries keep empty keys and sort first. compareTo orders entries by the sort key, and
 * isMatch searches the name and full pinyin. The static getPingYin converts Chinese characters to
 * toneless lower-case pinyin through pinyin4j and is independent of the instance state.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.activity.album.RingInfo;
import com.iflytek.phoneshow.player.utilty.PingYinUtil;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.Serializable;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AudioInfo implements SelectMusicAdapter.SelectAudioDataModel, Serializable, Comparable<AudioInfo> {
    private static final long serialVersionUID = 1L;
    public String mName;
    public String mSinger;

    public String mPath;

    /**
     * First character of the upper-cased full pinyin, or "#" when that pinyin is empty; stays ""
     * unless setName ran with isChinese true.
     */
    private String mFirstChar = "";
    private String mFullPY = ""; // 全拼
    private String mPrefixPY = ""; // 取字首字母 如 让自己不受伤害 为： RZJBSH.
    /**
     * Sort key read by compareTo; it starts with "Z~" when the pinyin does not begin with a
     * letter, and since '~' is above every upper-case letter, such keys come after keys starting
     * with 'A' to 'Z'.
     */
    private String mSortPy = "";

    public AudioInfo() {
    }

    public AudioInfo(RingInfo ring) {
        if (ring != null) {
            mName = ring.mName;
            mPath = ring.mPath;
        }
    }

    /**
     * The "_酷音铃声" suffix and anything after it are cut off, so "abc_酷音铃声" becomes "abc". With
     * isChinese false, the method returns before touching the pinyin fields, which keep whatever
     * an earlier call set.
     */
    public void setName(String name, boolean isChinese) {
        if (name != null) {
            if (name.contains("_酷音铃声")) {
                mName = name.substring(0, name.indexOf("_酷音铃声"));
            } else {
                mName = name;
            }

            //不需要拼音
            if (mName == null || !isChinese) {
                return;
            }

            int length = mName.length();
            mFullPY = PingYinUtil.getPingYin(mName, "");

            if (mFullPY != null) {
                mFullPY = mFullPY.toUpperCase(Locale.getDefault());
                mSortPy = mFullPY;

                // An empty pinyin still gets a sort key and a "#" group, so the entry sorts with
                // the other non-letter names.
                if (mSortPy.length() == 0) {
                    mSortPy = "Z~";
                    mFirstChar = "#";
                } else {
                    char firstC = mSortPy.substring(0, 1).charAt(0);
                    mFirstChar = String.valueOf(firstC);

                    // A leading digit is kept and any other non-letter is dropped before the "Z~"
                    // prefix: "1ABC" gives "Z~1ABC" and "*ABC" gives "Z~ABC", while mFirstChar
                    // keeps the original character.
                    if (!PingYinUtil.isLetter(firstC)) {
                        char tempC = firstC;
                        if (!PingYinUtil.isNumeric(tempC)) {
                            mSortPy = mSortPy.substring(1);
                        }
                        mSortPy = "Z~" + mSortPy;
                    }
                }
            }

            mPrefixPY = "";
            // Converts one character at a time and keeps the first letter of each result;
            // characters whose pinyin is null or empty add nothing.
            for (int i = 0; i < length; i++) {
                String tempPy = PingYinUtil.getPingYin(mName.substring(i, i + 1), "");
                if (tempPy != null && tempPy.length() > 0)
                    mPrefixPY += tempPy.substring(0, 1);
            }
            if (mPrefixPY != null)
                mPrefixPY = mPrefixPY.toUpperCase(Locale.getDefault());
        }
    }

    public void setAudioNameAndPath(RingInfo ring) {
        if (ring != null) {
            mName = ring.mName;
            mPath = ring.mPath;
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

    /**
     * A null argument sorts before this entry, and a null own key sorts first; otherwise the
     * trimmed sort keys are compared as plain strings.
     */
    @Override
    public int compareTo(AudioInfo another) {
        int result = 1;
        if (this == another) {
            return 0;
        }
        if (another == null) {
            return result;
        }
        if (mSortPy == null) {
            result = -1;
        } else {
            if (another.mSortPy == null) {
                result = 1;
            } else {
                result = mSortPy.trim().compareTo(another.mSortPy.trim());
            }
        }
        return result;
    }

    /**
     * 用于列表搜索
     */
    public boolean isMatch(String key) {
        boolean isMatch = false;
        if (key != null) {
            key = key.trim();
        }

        if (key != null) {
            if (mName != null && mName.trim().toUpperCase().contains(key)) {
                isMatch = true;
            } else if (mFullPY != null && mFullPY.trim().toUpperCase().contains(key)) {
                isMatch = true;
            }
        }
        return isMatch;
    }

    /**
     * spaceDiv is only the fallback result and is never placed between syllables; any exception
     * during conversion makes the result "".
     */
    public static String getPingYin(String inputString, String spaceDiv) {
        // inputString 为空时原样返回 spaceDiv
        String output = spaceDiv;
        try {
            if (!StringUtil.isEmptyOrWhiteBlack(inputString)) {
                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                format.setVCharType(HanyuPinyinVCharType.WITH_V);

                char[] input = inputString.trim().toCharArray();
                String pinyin = "";
                if (input != null) {
                    // A leading letter, 'a' to 'z' or 'A' to 'Z', gives that one lower-case letter.
                    if ((input[0] >= 'a' && input[0] <= 'z')
                            || (input[0] >= 'A' && input[0] <= 'Z')) {
                        pinyin = String.valueOf(input[0]).toLowerCase();
                    } else {
                        try {
                            for (int i = 0; i < input.length; i++) {

                                // Only characters in U+4E00 to U+9FA5 are converted; digits,
                                // punctuation and later letters are copied unchanged.
                                if (java.lang.Character.toString(input[i])
                                        .matches("[\\u4E00-\\u9FA5]+")) {
                                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                                    // For a character with several readings, only the first
                                    // reading pinyin4j returns is used.
                                    pinyin += temp[0];
                                } else {
                                    pinyin += java.lang.Character.toString(input[i]);
                                }
                            }
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            e.printStackTrace();
                        }
                    }
                }
                output = pinyin;
            }
        } catch (Exception e) {
            output = "";
        }

        return output;
    }
}
