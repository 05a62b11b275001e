/*
 * Display model for one contact: id, phone, name and an optional ringtone pair, plus transient
 * state (a SmartCallFriend link, the current NetShowBean, a status code, download progress and
 * pinyin) that fastjson leaves out of serialized output. Contacts with a ringtone or a
 * SmartCallFriend sort ahead of the rest, then by the first letter of pinyin, and isMatch filters
 * contacts by name, phone or pinyin.
 */
package com.iflytek.smartcall.model.display;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class Contacters implements Serializable, Comparable<Contacters> {

    //联系人本身的联系人id
    public String contactId;
    //电话号码
    public String phone;
    //联系人显示姓名
    public String name;

    /**
     * Fields annotated like this one are skipped by fastjson, so serialized output carries only
     * the id, phone, name and ringtone fields.
     */
    @JSONField(serialize = false)
    public String photoUri;

    //本地联系人的彩铃
    public String ringtoneName;
    public String ringtonePath;


    //----- netshow相关的信息----
    @JSONField(serialize = false)
    public SmartCallFriend smartCallFriend;
    //当前显示
    @JSONField(serialize = false)
    public NetShowBean netShowBean;

    @JSONField(serialize = false)
    public boolean isNewUpdated;
    //正在下载的进度
    @JSONField(serialize = false)
    public int downloadProgress;

    //当前状态
    public static final int STATUS_NONE = 0;// 0
    public static final int STATUS_SEE = 1;//1
    public static final int STATUS_UPDATE = 2;//2
    public static final int STATUS_DOWNLOADING = 3;//3
    public static final int STATUS_PENDING = 4;//4
    public static final int STATUS_DOWNLOAD_ERROR = 5;//5

    @JSONField(serialize = false)
    public int status = STATUS_NONE;


    public Contacters() {
    }

    public Contacters(String id, String phone, String name, String photoUri, String ringtoneName, String ringtonePath) {
        this.contactId = id;
        this.phone = phone;
        this.name = name;
        this.photoUri = photoUri;
        this.ringtoneName = ringtoneName;
        this.ringtonePath = ringtonePath;
    }


    /**
     * Sort and search key; compareTo puts a null pinyin ahead of a non-null one within the same
     * group.
     */
    @JSONField(serialize = false)
    public String pinyin;

    /**
     * True only when both ringtoneName and ringtonePath are non-empty; having one without the
     * other counts as no ringtone.
     */
    public boolean hasSpecialRingtone() {
        if (!StringUtils.isNotEmpty((CharSequence) ringtoneName)
                || !StringUtils.isNotEmpty((CharSequence) ringtonePath)) {
            return false;
        }
        return true;
    }

    /**
     * Contacts with a ringtone or a SmartCallFriend come first. Within the same group, a null
     * pinyin sorts first, pinyin starting with '#' sorts last, and other first letters compare as
     * strings.
     */
    @Override
    public int compareTo(Contacters contacters) {
        boolean hasPhoneShow = false;
        boolean contactersHasPhoneShow = false;
        if (hasSpecialRingtone() || smartCallFriend != null) {
            hasPhoneShow = true;
        }

        if (contacters.hasSpecialRingtone() || contacters.smartCallFriend != null) {
            contactersHasPhoneShow = true;
        }

        if (hasPhoneShow != contactersHasPhoneShow) {//有彩铃的联系人位于前面
            if (hasPhoneShow) {
                return -1;
            } else {
                return 1;
            }
        } else {
            if (this.pinyin == null && contacters.pinyin == null) {
                return 0;
            }

            if (contacters.pinyin == null) {
                return 1;
            }

            if (this.pinyin == null) {
                return -1;
            }

            // Only the first character is compared, so 'ZHANG' against 'ZHAO' gives 0, while 'Z'
            // against '#' returns -1 and puts the '#' entry after.
            String f1 = this.pinyin.substring(0, 1);
            String f2 = contacters.pinyin.substring(0, 1);
            if ("#".equals(f1) || !"#".equals(f2)) {

                if ("#".equals(f1) && !"#".equals(f2)) {
                    return 1;
                }
                return f1.compareTo(f2);
            } else {
                return -1;
            }
        }
    }

    /**
     * 搜索匹配
     *
     * @param query
     * @return
     */
    public boolean isMatch(String query) {
        // The query is trimmed but keeps its case. It is then tested against the upper-cased name,
        // the raw phone and the upper-cased pinyin, in that order; a null query returns false.
        if (query != null) {
            query = query.trim();

            if (this.name != null && this.name.trim().toUpperCase().contains(query)) {
                return true;
            } else if (this.phone != null && this.phone.trim().contains(query)) {
                return true;
            } else if (this.pinyin != null && this.pinyin.trim().toUpperCase().contains(query)) {
                return true;
            }
        }
        return false;
    }
}
