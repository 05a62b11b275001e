/*
 * Holds the entry list; the final field is created with the object and never replaced, so callers
 * add to it instead of assigning a new list.
 */
package com.iflytek.ui.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachment entries of the comment box, as read from its item list.
 */
public class AppendixItemData {
    public final List<AppendixItem> items = new ArrayList<AppendixItem>();
}
