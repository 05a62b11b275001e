/*
 * Contact record that holds a single phone number and can be searched by substring over its name,
 * number and two pinyin forms.
 */
package com.iflytek.phoneshow.player.utilty;

import com.iflytek.phoneshow.player.ContactInfo;
import com.iflytek.phoneshow.utils.StringUtil;

public class SingleNumContactInfo extends ContactInfo {

    private static final long serialVersionUID = -5687435111827676992L;
    public String mNumber;

    public String getPhoneNumber() {
        return mNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mNumber = phoneNumber;
    }

    /**
     * A null key never matches. The key is trimmed but not upper-cased, while name and pinyin are
     * upper-cased, so letters must arrive in upper case: key "WA" matches full pinyin "wang". An
     * empty key matches as soon as any tested field is present.
     */
    @Override
    public boolean isMatch(String key) {
        if (key != null) {
            key = key.trim();
            if (mName != null && mName.trim().toUpperCase().contains(key)) {
                return true;
            } else if (StringUtil.isNotEmpty(mNumber) && mNumber.trim().contains(key)) {
                return true;
            } else if (mFullPinYin != null && mFullPinYin.trim().toUpperCase().contains(key)) {
                return true;
            } else if (mWordPinYinPrefix != null && mWordPinYinPrefix.trim().toUpperCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

}
