/*
 * Reads the phone's contacts on a worker thread, gives each one a pinyin sort key, its custom
 * ringtone and any stored friend record, and hands the sorted list to the UI thread. When asked,
 * it then posts all their numbers in one q_batch_netcard request. In onRequestResponse it marks
 * the contacts whose show is newer, saves the changed records and reports those contacts. The
 * contacts map, keyed by normalized number, links the two phases, while queryId and cancelled let
 * a newer query or a cancel discard an older run's results.
 */
package com.iflytek.smartcall.model.display;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.UserManager2;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读出手机联系人（带拼音、专属铃声和本地保存的好友来电秀），排好序交给界面；要联网时再按手机号批量查好友的来电秀
 * （q_batch_netcard），把来电秀有更新的联系人报给界面，并保存新的记录。
 */
public class ContactQueryLoader implements HttpRequestListener {

    /**
     * 查询的进度和结果（都在界面线程回调）。
     */
    public interface ContactQueryListener {
        void onQueryContactStarted(ContactQueryLoader loader);

        void onQueryNetcardResult(ContactQueryLoader loader, boolean success, boolean byUser, List<Contacters> updateUsers);

        void onQueryContactFinish(ContactQueryLoader loader, List<Contacters> list);
    }

    /**
     * Set by cancel and cleared by each query. It is checked on the worker thread, in the UI
     * runnable and in the response callback.
     */
    private volatile boolean cancelled;
    /** 每次查询加一：被新的查询取代的旧线程不再读联系人、不再交出列表 */
    private volatile int queryId;
    private Activity activity;
    private ContactQueryListener listener;
    private boolean byUser;
    private KuyinPostRequest<q_batch_netcard> request;
    /**
     * Maps each normalized number to its contact from the latest read. readContacts fills it under
     * its own lock, and onRequestResponse looks server records up in it. Insertion order follows
     * the cursor, and the first row for a number wins.
     */
    private final Map<String, Contacters> contacts = new LinkedHashMap<String, Contacters>();

    public void query(final Activity activity, final boolean http, final ContactQueryListener listener) {
        // Stops any pending netcard request first, then clears the flag so this new query can run.
        cancel();
        cancelled = false;
        // An earlier worker or UI runnable now sees a stale id and returns. For example, two quick
        // calls get ids 1 and 2, and only run 2 delivers a list.
        final int id = ++queryId;
        this.activity = activity;
        this.listener = listener;
        // Records whether this run queries the network; it is passed back in onQueryNetcardResult.
        this.byUser = http;
        listener.onQueryContactStarted(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Contacters> list;
                // Holding the lock means only one worker fills the map at a time. The id check
                // inside skips a read that was already superseded while this thread waited.
                synchronized (contacts) {
                    if (id != queryId) {
                        return;
                    }
                    list = readContacts(activity);
                }
                // Checked here and again on the UI thread, because a cancel or a new query may
                // arrive at either point.
                if (cancelled || id != queryId) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled || id != queryId) {
                            return;
                        }
                        listener.onQueryContactFinish(ContactQueryLoader.this, list);
                        // The netcard query runs only when it was requested and at least one
                        // contact was read.
                        if (http && !list.isEmpty()) {
                            queryNetcards(list);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
        if (request != null) {
            request.cancelReq();
            request = null;
        }
    }

    private List<Contacters> readContacts(Activity activity) {
        // Friend records are looked up by normalized number, which matches the map keys used
        // below.
        Map<String, SmartCallFriend> friends = SmartCallFriendStore.getInstance(activity).getAll();
        Map<String, String> ringtones = readRingtones(activity.getContentResolver());
        List<Contacters> list = new ArrayList<Contacters>();
        // Cleared so numbers from a previous read cannot match new server records.
        contacts.clear();
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (c != null && c.moveToNext()) {
                String phone = normalize(c.getString(2));
                // Empty numbers and repeats are skipped, so two rows that normalize to the same
                // number give one contact, named from the first row.
                if (StringUtils.isEmpty((CharSequence) phone) || contacts.containsKey(phone)) {
                    continue;
                }
                String id = c.getString(0);
                String name = c.getString(1);
                String ringtone = ringtones.get(id);
                // Passes the ringtone URI's last path segment along with the full URI string, or
                // null for both when the contact has no custom ringtone.
                Contacters contact = new Contacters(id, phone, name, null,
                        ringtone != null ? android.net.Uri.parse(ringtone).getLastPathSegment() : null, ringtone);
                // The key is the uppercased pinyin of the name, or of the number when the name is
                // empty. A key that does not start with a letter gets a leading '#', so one
                // beginning with '1' becomes '#1…'.
                contact.pinyin = PinyinUtils.getPinyin(StringUtils.isEmpty((CharSequence) name) ? phone : name).toUpperCase();
                if (!PinyinUtils.isLetter(contact.pinyin.charAt(0))) {
                    contact.pinyin = "#" + contact.pinyin;
                }
                contact.smartCallFriend = friends.get(phone);
                // A stored friend record marks the contact STATUS_SEE before any network check.
                if (contact.smartCallFriend != null) {
                    contact.status = Contacters.STATUS_SEE;
                }
                contacts.put(phone, contact);
                list.add(contact);
            }
        } catch (SecurityException e) {
            // 没有读联系人的权限：列表为空
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Sorted by Contacters' natural ordering.
        Collections.sort(list);
        return list;
    }

    private static Map<String, String> readRingtones(ContentResolver resolver) {
        Map<String, String> map = new HashMap<String, String>();
        Cursor c = null;
        try {
            // Selects only contacts that have a custom ringtone, keyed by contact id to join with
            // the phone rows' CONTACT_ID. Without contacts permission, the SecurityException
            // leaves the map empty.
            c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.CUSTOM_RINGTONE},
                    ContactsContract.Contacts.CUSTOM_RINGTONE + " IS NOT NULL", null, null);
            while (c != null && c.moveToNext()) {
                map.put(c.getString(0), c.getString(1));
            }
        } catch (SecurityException e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return map;
    }

    /** 去掉空格、横线和 +86 前缀 */
    private static String normalize(String phone) {
        if (phone == null) {
            return null;
        }
        String p = phone.replace(" ", "").replace("-", "");
        // For example, "+86 123-4567-8901" becomes "12345678901"; other country prefixes are left
        // unchanged.
        return p.startsWith("+86") ? p.substring(3) : p;
    }

    private void queryNetcards(List<Contacters> list) {
        q_batch_netcard params = new q_batch_netcard();
        KuyinReqParamsUtils.setCommonParams(params, activity);
        params.phones = new ArrayList<String>();
        for (Contacters c : list) {
            params.phones.add(c.phone);
        }
        ConfigInfo config = UserManager2.getInstance().getConfigInfo();
        // Kept in the request field so cancel can stop it; the reply comes back to this loader's
        // onRequestResponse.
        request = new KuyinPostRequest<q_batch_netcard>(config != null ? config.getSid() : null, this, params);
        request.startRequest(activity);
    }

    @Override
    public void onRequestResponse(HttpResponse result, int errCode) {
        // Replies that arrive after a cancel are ignored. The field is cleared only past this
        // check, since cancel has already cleared it.
        if (cancelled || listener == null) {
            return;
        }
        request = null;
        // A transport error, an unexpected result type or a server failure each report failure
        // with no list, and nothing is saved.
        if (errCode != 0 || !(result instanceof QBatchNetcardResult) || !result.requestSuc()) {
            listener.onQueryNetcardResult(this, false, byUser, null);
            return;
        }
        List<SmartCallFriend> data = ((QBatchNetcardResult) result).data;
        List<Contacters> updated = new ArrayList<Contacters>();
        List<SmartCallFriend> changed = new ArrayList<SmartCallFriend>();
        if (data != null) {
            for (SmartCallFriend friend : data) {
                // Server records are matched by number against the latest read; null entries and
                // unknown numbers are ignored.
                Contacters contact = friend == null ? null : contacts.get(friend.phone);
                if (contact == null) {
                    continue;
                }
                SmartCallFriend old = contact.smartCallFriend;
                boolean hasShow = StringUtils.isNotEmpty((CharSequence) friend.scid);
                // A show counts as newer when the server has one and either none was stored, its
                // scid differs, or a non-null scversion differs. For example, the same scid with
                // stored version 3 and server version 4 is newer, but a null server version is
                // not.
                boolean newer = hasShow && (old == null || !friend.scid.equals(old.scid)
                        || (friend.scversion != null && !friend.scversion.equals(old.scversion)));
                if (newer) {
                    contact.smartCallFriend = friend;
                    contact.status = Contacters.STATUS_UPDATE;
                    contact.isNewUpdated = true;
                    updated.add(contact);
                }
                // Besides newer records, this saves friends whose show the server no longer has
                // while one was stored. Those contacts keep their old record and are not reported.
                if (newer || (!hasShow && old != null)) {
                    changed.add(friend);
                }
            }
        }
        // Called even with an empty list. The listener then receives only the contacts updated by
        // this reply.
        SmartCallFriendStore.getInstance(activity).save(changed);
        listener.onQueryNetcardResult(this, true, byUser, updated);
    }
}
