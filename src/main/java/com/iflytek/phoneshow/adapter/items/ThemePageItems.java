/*
 * Declares an empty class with no members.
 */
package com.iflytek.phoneshow.adapter.items;

public class ThemePageItems {
}
