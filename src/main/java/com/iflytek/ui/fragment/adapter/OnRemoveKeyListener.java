/*
 * Callback that receives the removed contact's phone number.
 */
package com.iflytek.ui.fragment.adapter;

/**
 * Told that the user removed a contact, by its phone number, from the no-disturb white list.
 */
public interface OnRemoveKeyListener {

    void onRemoveKey(String key);
}
