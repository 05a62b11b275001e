/*
 * Turns names into toneless pinyin for sorting and lookup, one character at a time, through a
 * shared ICU transliterator. getPinyin joins the per-character results. fillPinyin derives the
 * full spelling, the string of initials and the first initial for a PinYinSortable.
 */
package com.iflytek.utility;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（不带声调），其他字符原样保留
 */
public final class PinyinUtils {

    /**
     * Created on first use inside the synchronized toPinyin, so all threads share one instance and
     * use it one at a time.
     */
    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    private static synchronized String toPinyin(char c) {
        // Characters below 0x3400 come back unchanged without touching the transliterator. These
        // results are not trimmed, so a space stays a one-character piece.
        if (c < 0x3400) {
            return String.valueOf(c);
        }
        if (transliterator == null) {
            // Han-Latin gives pinyin with tone marks, and Latin-ASCII then strips them to plain
            // letters.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(String.valueOf(c)).trim();
    }

    /** 每个字的拼音用 separator 连起来；null 得 "" */
    public static String getPinyin(String text, String separator) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String py = toPinyin(text.charAt(i));
            // Empty results are dropped, so they add neither text nor a separator.
            if (py.length() == 0) {
                continue;
            }
            if (sb.length() > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(py);
        }
        return sb.toString();
    }

    /** 名字的拼音，用于分组索引；空名字得 "#" */
    public static String getPinyin(String text) {
        String py = getPinyin(text, "").trim();
        return py.length() == 0 ? "#" : py;
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** 填好 item 的全拼、各字首字母与首字母（大写） */
    public static void fillPinyin(String name, PinYinSortable item) {
        if (item == null) {
            return;
        }
        // For example, 张三 gives ZHANGSAN. The loop below takes each character's first letter,
        // giving ZS and the prefix Z. An empty or null name gives the prefix #.
        String full = getPinyin(name, "").toUpperCase(Locale.getDefault());
        StringBuilder words = new StringBuilder();
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                String py = toPinyin(name.charAt(i));
                if (py.length() > 0) {
                    words.append(py.charAt(0));
                }
            }
        }
        String allWords = words.toString().toUpperCase(Locale.getDefault());
        item.setFullPinYin(full);
        item.setAllWordsPrefix(allWords);
        item.setPrefix(allWords.length() > 0 ? allWords.substring(0, 1) : "#");
    }

    public static void initPinyin(String name, PinYinSortable item) {
        fillPinyin(name, item);
    }

    public static void addIndex(String name, PinYinSortable item) {
        fillPinyin(name, item);
    }
}
