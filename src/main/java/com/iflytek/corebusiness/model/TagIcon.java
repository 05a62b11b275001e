/*
 * Holds a tag's text and background colour, and picks the first usable tag from a list; User and
 * MVSimple use that pick.
 */
package com.iflytek.corebusiness.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 作品或作者的标签：文字和底色（#RRGGBB）。
 */
public class TagIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;

    public String bgColor;

    /**
     * A tag counts only when its text is non-empty; the colour plays no part.
     */
    public boolean isValid() {
        return content != null && content.length() > 0;
    }

    /**
     * 底色；写错或没有时为灰色。
     */
    public int getBgColorVal() {
        try {
            return Color.parseColor(bgColor);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }

    /**
     * 第一个有文字的标签（没有时为 null）。
     */
    public static TagIcon firstValid(java.util.List<TagIcon> tags) {
        // Null lists and null entries are skipped, so callers need no checks of their own.
        if (tags != null) {
            for (TagIcon t : tags) {
                if (t != null && t.isValid()) {
                    return t;
                }
            }
        }
        return null;
    }
}
