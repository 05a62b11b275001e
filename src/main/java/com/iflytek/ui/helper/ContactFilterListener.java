package com.iflytek.ui.helper;

import com.iflytek.utility.ContactInfo;

/**
 * FilterResultListener of contacts, under the name the set-ring pages use.
 */
public interface ContactFilterListener extends FilterResultListener<ContactInfo> {
}
