/*
 * Keeps one shared, lazily made instance holding the phone's contacts as ContactInfo objects. load
 * builds them from two contacts provider queries: phone rows grouped by contact, then custom
 * ringtones matched to those contacts. It runs only with READ_CONTACTS granted and registers a
 * content observer once. When the provider's contacts change, the observer empties the list, and
 * the next checkContacts or load alias reads it again; the many permission and reload methods all
 * end in checkPermission or load.
 */
package com.iflytek.ui.data;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ContactInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts with their numbers and own ringtones, read once and kept until the contacts
 * change. contacts, contactList and mContactList are the same list.
 */
public class ContactDataManager {

    /**
     * Made on the first getInstance call; the synchronized getter keeps two threads from making
     * two.
     */
    public static ContactDataManager instance;

    public List<ContactInfo> contacts;
    public List<ContactInfo> contactList;
    public List<ContactInfo> mContactList;

    /** Drops the list when the phone's contacts change. */
    public ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // Only clears the list; it is read again when checkContacts or a load is next called.
            reset();
        }
    };

    /**
     * Set after the first load that gets past the permission check, so the observer is registered
     * once for this instance.
     */
    private boolean observing;

    public static synchronized ContactDataManager getInstance() {
        if (instance == null) {
            instance = new ContactDataManager();
        }
        return instance;
    }

    public static void init() {
        getInstance().reload();
    }

    public static boolean checkPermission(Context context) {
        // False for a null context as well as for a denied permission.
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAuthorized(Context context) {
        return checkPermission(context);
    }

    public boolean hasContactPermission(Context context) {
        return checkPermission(context);
    }

    /** The contacts read (an empty list before they are). */
    public java.util.ArrayList<ContactInfo> getContactList() {
        // load always stores an ArrayList, so callers normally get the held list itself and share
        // it; any other list is copied.
        if (contacts instanceof java.util.ArrayList) {
            return (java.util.ArrayList<ContactInfo>) contacts;
        }
        return contacts != null ? new java.util.ArrayList<ContactInfo>(contacts) : new java.util.ArrayList<ContactInfo>();
    }

    public boolean hasPermission(Context context) {
        return checkPermission(context);
    }

    /** Reads the contacts again (after the phone's contacts changed). */
    public void refreshCache(Context context) {
        load(context);
    }

    /** Reads the contacts when none are held; false when they can't be read. */
    public boolean checkContacts(Context context) {
        // A non-empty list counts as good without checking permission again; an empty one is read
        // again, and true is returned even if that read finds no contacts.
        if (isCacheEmpty()) {
            if (!checkPermission(context)) {
                return false;
            }
            load(context);
        }
        return true;
    }

    public static void refreshContacts(Context context) {
        getInstance().load(context);
    }

    public static void syncContacts(Context context) {
        getInstance().load(context);
    }

    public boolean isEmpty() {
        return contacts == null || contacts.isEmpty();
    }

    public boolean isCacheEmpty() {
        return isEmpty();
    }

    /**
     * All three fields always point at the same list.
     */
    public void setContactList(List<ContactInfo> list) {
        contacts = list;
        contactList = list;
        mContactList = list;
    }

    public void reset() {
        setContactList(null);
    }

    public void reload() {
        load(MyApplication.getInstance());
    }

    public void reloadContacts() {
        reload();
    }

    public void refresh() {
        reload();
    }

    public void notifyChanged() {
        reload();
    }

    /** Reads every contact with its numbers and its own ringtone. */
    public synchronized void load(Context context) {
        // Without a context or permission the held list is left as it was.
        if (context == null || !checkPermission(context)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // LinkedHashMap merges a contact's several phone rows into one ContactInfo and keeps
        // contacts in the order the provider returned them.
        Map<String, ContactInfo> byId = new LinkedHashMap<String, ContactInfo>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER },
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                ContactInfo info = byId.get(id);
                if (info == null) {
                    info = new ContactInfo();
                    info.setId(id);
                    info.setContactName(cursor.getString(1));
                    byId.put(id, info);
                }
                String number = cursor.getString(2);
                if (number != null) {
                    // Spaces and dashes are dropped, e.g. "555-01 23" is stored as "5550123".
                    info.addUserNumber(number.replace(" ", "").replace("-", ""));
                }
            }
        } catch (Exception e) {
            // A failed query keeps the contacts read so far; the ringtone step and setContactList
            // still run.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            // Only contacts with a custom ringtone are returned; one without a phone number has no
            // entry in byId and is skipped.
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.CUSTOM_RINGTONE },
                    ContactsContract.Contacts.CUSTOM_RINGTONE + " IS NOT NULL", null, null);
            while (cursor != null && cursor.moveToNext()) {
                ContactInfo info = byId.get(cursor.getString(0));
                if (info != null) {
                    info.mRingPath = cursor.getString(1);
                    // Each ringtone costs one more media store query for its title.
                    info.mRingName = ringName(resolver, info.mRingPath);
                    info.mHasSetRing = info.mRingPath != null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The new list replaces the old one whole, even when a query failed and it is shorter.
        setContactList(new ArrayList<ContactInfo>(byId.values()));
        if (!observing) {
            // true also reports changes under URIs below the contacts URI.
            resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
            observing = true;
        }
    }

    /** The media store's title of the ring that a contact's ringtone points to, or null. */
    public static String ringName(ContentResolver resolver, String ringUri) {
        Cursor cursor = null;
        try {
            // Any failure while parsing or querying gives null rather than an exception.
            cursor = resolver.query(Uri.parse(ringUri), new String[] { MediaStore.MediaColumns.TITLE }, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
