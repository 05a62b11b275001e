package com.iflytek.utility;

/**
 * Fills a contact's pinyin with PinyinUtils, under the name the contact ring screen uses.
 */
public final class ContactPinyinUtil {

    private ContactPinyinUtil() {
    }

    public static void fillPinyin(String name, ContactInfo info) {
        PinyinUtils.fillPinyin(name, info);
    }
}
