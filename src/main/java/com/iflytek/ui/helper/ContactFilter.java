/*
 * A HandlerThread that runs contact matching off the main thread. The constructor starts the
 * thread. filter() lazily attaches a ContactFilterHandler to its looper and queues the normalized
 * text, dropping any text still waiting so only the newest is processed. matches() is the test
 * applied to each contact, and contains() does the case-folding on the contact side.
 */
package com.iflytek.ui.helper;

import com.iflytek.smartcall.model.display.Contacters;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.SingleNumContactInfo;

import android.os.HandlerThread;

import java.util.List;

/**
 * Filters a list of contacts by what the user types, on its own thread: a contact matches when its
 * name, the pinyin of its name (full or initials) or one of its numbers contains the text (letters
 * compared upper case). The result goes to the listener on the main thread; empty text gives the
 * whole list.
 */
public class ContactFilter<T> extends HandlerThread {

    /** Message of filterHandler: filter by the text in obj. */
    public static final int MSG_FILTER = 100;

    /** ContactFilter's own name for the listener. */
    public interface FilterResultListener<T> extends com.iflytek.ui.helper.FilterResultListener<T> {
    }

    public final List<T> originalList;
    public final com.iflytek.ui.helper.FilterResultListener<T> resultListener;
    public ContactFilterHandler filterHandler;

    public ContactFilter(List<T> list, com.iflytek.ui.helper.FilterResultListener<T> listener) {
        super("contact_filter");
        originalList = list;
        resultListener = listener;
        // Started here so that getLooper() in filter() has a looper; getLooper blocks until the
        // thread has prepared it.
        start();
    }

    public void filter(String text) {
        if (filterHandler == null) {
            filterHandler = new ContactFilterHandler(this, getLooper());
        }
        // Fast typing replaces a query that has not been processed instead of stacking them; a
        // query already running still finishes.
        filterHandler.removeMessages(MSG_FILTER);
        // Example: " ab " becomes "AB", and null becomes "".
        filterHandler.sendMessage(filterHandler.obtainMessage(MSG_FILTER, text == null ? "" : text.toUpperCase().trim()));
    }

    public void doFilter(String text) {
        filter(text);
    }

    /** Whether contact (a ContactInfo or Contacters) matches key (upper case). */
    static boolean matches(Object contact, String key) {
        if (contact instanceof ContactInfo) {
            ContactInfo info = (ContactInfo) contact;
            // For this subtype the single number is checked first, then the shared name and pinyin
            // fields, then the full number list.
            if (contact instanceof SingleNumContactInfo && contains(((SingleNumContactInfo) contact).mNumber, key)) {
                return true;
            }
            if (contains(info.mName, key) || contains(info.mFullPinYin, key) || contains(info.mNamePinYinPrefix, key)
                    || contains(info.mWordPinYinPrefix, key) || contains(info.mDisplayNumber, key)) {
                return true;
            }
            List<String> numbers = info.getUserNumbers();
            if (numbers != null) {
                for (String number : numbers) {
                    if (contains(number, key)) {
                        return true;
                    }
                }
            }
            return false;
        }
        if (contact instanceof Contacters) {
            Contacters c = (Contacters) contact;
            return contains(c.name, key) || contains(c.pinyin, key) || contains(c.phone, key);
        }
        // Any other non-null object is matched on its toString; null never matches.
        return contact != null && contains(contact.toString(), key);
    }

    private static boolean contains(String value, String key) {
        // The key should already be upper case, since only the value is converted here. An empty
        // key matches any non-null value.
        return value != null && value.toUpperCase().contains(key);
    }
}
