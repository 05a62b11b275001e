/*
 * An InputFilter that drops characters in excludeChars or matched by excludePattern, then shortens
 * the rest until the resulting text fits maxLength as counted by CharCountUtils.count. init, or
 * apply, fills a default message only if none was set, so it must run after setMaxLength to show
 * the right limit.
 */
package com.iflytek.utility;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 输入框的字数限制（按 CharCountUtils.count 计数），超出时截掉多出的部分并提示
 */
public class TextLengthFilter implements InputFilter {

    /**
     * Matches any char outside 0x00-0xff; passed to CharCountUtils.count as the wide-character
     * class.
     */
    private static final String WIDE = "[^\\x00-\\xff]";

    private final Context context;
    private int maxLength = Integer.MAX_VALUE;
    private String message;
    private String excludeChars = "";
    private Pattern excludePattern;

    public TextLengthFilter(Context context) {
        this.context = context;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** 超出时的提示，空串为不提示 */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setToastText(String text) {
        setMessage(text);
    }

    public void setTip(String tip) {
        setMessage(tip);
    }

    public void setSource(String text) {
        setMessage(text);
    }

    /** 不允许输入的字符 */
    public void setExcludeChars(String chars) {
        excludeChars = chars == null ? "" : chars;
    }

    /** 不允许输入的字符（正则，逐个字符匹配） */
    public void setRegex(String regex) {
        excludePattern = regex == null ? null : Pattern.compile(regex);
    }

    /** 没设提示时用默认提示 */
    public void init() {
        if (message == null) {
            message = "最多输入" + maxLength + "个字";
        }
    }

    public void apply() {
        init();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder input = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (excludeChars.indexOf(c) < 0
                    && (excludePattern == null || !excludePattern.matcher(String.valueOf(c)).matches())) {
                input.append(c);
            }
        }
        // The text that survives the edit: dest without the replaced range dstart to dend.
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int i = input.length();
        // Drops one character at a time from the end of the new input until the total fits; with
        // maxLength 5, kept "abc" and input "defg", i stops at 2 if each char counts 1.
        while (i > 0 && CharCountUtils.count(kept + input.substring(0, i), WIDE) > maxLength) {
            i--;
        }
        if (i < input.length() && message != null && message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        // Returning null tells the framework to accept the original source as is, keeping its
        // spans; this happens only when nothing was excluded or cut.
        if (i == input.length() && input.length() == end - start) {
            return null;
        }
        return input.substring(0, i);
    }
}
