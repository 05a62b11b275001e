/*
 * Reads every phone row of the device contacts on a new thread and builds two lists from them. One
 * list has an entry per contact with that contact's distinct numbers, and the other has an entry
 * per distinct number of each contact. fetchContacts hands one of these lists to a
 * ContactsFetchListener. fetch keeps only 11-digit numbers that don't start with 0, caches them as
 * a friends list and reports through CallbackListener. Both entry points store their arguments in
 * fields that run reads, so a second call before the first thread ends overwrites them. Setting
 * any cancel flag stops reading and suppresses every callback.
 */
package com.iflytek.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.ui.data.ContactDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 在后台线程读手机通讯录：按联系人聚合号码的列表，以及每个号码一项的列表。
 * 取消（canceled / cancelled / mCanceled 任一为 true）后停止读取，不回调。
 */
public class ContactsFetcher implements Runnable {

    /** fetch 的结果：通讯录里的手机号码作为好友列表 */
    public interface CallbackListener {
        void onSuccess(WeiboFriends friends);

        void onFail(int errorCode);
    }

    public static final int ERROR_NO_CONTACTS = 1;
    public static final int ERROR_READ = 2;

    /**
     * The column order here fixes indexes 0 to 3 read in read(), so change both together.
     */
    private static final String[] PROJECTION = new String[]{
            Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CUSTOM_RINGTONE
    };

    /**
     * Three public flags with one meaning, combined by isCanceled. They are volatile so a write
     * from the caller's thread is seen by the fetch thread.
     */
    public volatile boolean canceled;
    public volatile boolean cancelled;
    public volatile boolean mCanceled;

    private Context context;
    private boolean singleNumber;
    private ContactsFetchListener fetchListener;
    private CallbackListener callbackListener;

    private boolean isCanceled() {
        return canceled || cancelled || mCanceled;
    }

    /** 读通讯录；singleNumber 为 true 时回调每号一项的列表，否则回调按联系人的列表 */
    public void fetchContacts(Context context, boolean singleNumber, ContactsFetchListener listener) {
        // The application context is kept so the worker thread holds no reference to a passed
        // activity.
        this.context = context.getApplicationContext();
        this.singleNumber = singleNumber;
        this.fetchListener = listener;
        // The fields are written before start(), so the new thread sees them.
        new Thread(this, "ContactsFetcher").start();
    }

    /** 读通讯录里的 11 位手机号码，作为好友列表回调 */
    public void fetch(Context context, boolean singleNumber, CallbackListener listener) {
        this.context = context.getApplicationContext();
        this.singleNumber = singleNumber;
        this.callbackListener = listener;
        new Thread(this, "ContactsFetcher").start();
    }

    @Override
    public void run() {
        LinkedHashMap<String, ContactInfo> byContact = new LinkedHashMap<String, ContactInfo>();
        List<SingleNumContactInfo> byNumber = new ArrayList<SingleNumContactInfo>();
        // ok is false when the query failed or threw, and read may still have filled part of the
        // collections.
        boolean ok = read(byContact, byNumber);
        // A cancel during or right after reading means no listener hears anything, not even a
        // failure.
        if (isCanceled()) {
            return;
        }
        // This listener gets the lists even when ok is false, so a failed read arrives as an empty
        // or partial list. Every callback runs on the fetch thread.
        if (fetchListener != null) {
            if (singleNumber) {
                fetchListener.onFetcherSingleNubContactsComplete(byNumber);
            } else {
                // The map values are copied in first-seen order, which follows the cursor's sort
                // key.
                fetchListener.onFetcherContactsComplete(new ArrayList<ContactInfo>(byContact.values()));
            }
        }
        if (callbackListener != null) {
            if (!ok) {
                callbackListener.onFail(ERROR_READ);
                return;
            }
            WeiboFriends friends = new WeiboFriends();
            for (SingleNumContactInfo info : byNumber) {
                String number = info.getPhoneNumber();
                // A normalized mobile number such as "13800000000" is kept. "010-12345678" becomes
                // "01012345678" and is dropped because it starts with 0.
                if (number.length() == 11 && !number.startsWith("0")) {
                    WeiboFriend friend = new WeiboFriend();
                    friend.setAccount(number);
                    friend.setNickName(info.getContactName());
                    friends.addFriends(friend);
                }
            }
            // No qualifying numbers, including an empty address book, gives ERROR_NO_CONTACTS
            // instead of an empty success.
            if (friends.hasFdsList()) {
                friends.setAccType("1");
                // the friends lists read the phone's friends back from the cache (FriendsListEntity.getFriends)
                AudioInfoCache.put(friends, "list_type_phonefds");
                callbackListener.onSuccess(friends);
            } else {
                callbackListener.onFail(ERROR_NO_CONTACTS);
            }
        }
    }

    /** 号码去掉空格、横线和 +86 前缀 */
    static String normalize(String number) {
        // Only ASCII spaces and hyphens are removed, so parentheses or other separators stay.
        // Example: "+86 138-0000-0000" becomes "13800000000".
        String n = number.replace(" ", "").replace("-", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        }
        return n;
    }

    private boolean read(LinkedHashMap<String, ContactInfo> byContact, List<SingleNumContactInfo> byNumber) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Phone.CONTENT_URI, PROJECTION, null, null, Phone.SORT_KEY_PRIMARY);
            if (cursor == null) {
                return false;
            }
            // Cancel is checked before each row, so reading stops at the next row. The method then
            // still returns true, and run discards the result.
            while (cursor.moveToNext() && !isCanceled()) {
                String id = cursor.getString(0);
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                String ringtone = cursor.getString(3);
                // Rows without a number are skipped entirely.
                if (number == null) {
                    continue;
                }
                number = normalize(number);
                // Several rows share one contact id, one row per number. The first row creates the
                // contact with its name and ringtone, and later rows only add numbers.
                ContactInfo contact = byContact.get(id);
                if (contact == null) {
                    contact = new ContactInfo();
                    contact.setId(id);
                    contact.setContactName(name);
                    contact.mRingPath = ringtone;
                    contact.mRingName = ContactDataManager.ringName(resolver, ringtone);
                    contact.mHasSetRing = ringtone != null;
                    byContact.put(id, contact);
                }
                // Numbers are compared after normalizing, so "138 0000 0000" and "13800000000"
                // count once per contact. The same number under two contacts still gives two
                // single entries.
                if (!contact.containsPhoneNum(number)) {
                    contact.addUserNumber(number);
                    SingleNumContactInfo single = new SingleNumContactInfo();
                    single.setId(id);
                    single.setContactName(name);
                    single.setPhoneNumber(number);
                    single.mRingPath = ringtone;
                    single.mHasSetRing = ringtone != null;
                    byNumber.add(single);
                }
            }
            return true;
        } catch (RuntimeException e) {
            // 没有读通讯录的权限
            return false;
        } finally {
            // Runs on every exit path, including the early return for a null cursor and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
