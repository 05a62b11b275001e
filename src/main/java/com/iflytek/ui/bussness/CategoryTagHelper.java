/*
 * Maps the "new_ring" category id to the tag "new" and passes every other id through unchanged.
 */
package com.iflytek.ui.bussness;

/**
 * 当前浏览的铃音分类的标记（MyApplication.setCategoryTag）：分类按编号标记，"新鲜出炉"（new_ring）标为 "new"
 */
public final class CategoryTagHelper {

    private CategoryTagHelper() {
    }

    public static String getCategoryTag(String categoryId) {
        // Calling equals on the literal means a null id comes back as null instead of throwing.
        return "new_ring".equals(categoryId) ? "new" : categoryId;
    }
}
