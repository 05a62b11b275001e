/*
 * Adds no behaviour of its own: the contact list and listener go straight to ContactFilter, and
 * OnFilterResultListener only narrows FilterResultListener to ContactInfo.
 */
package com.iflytek.ui.helper;

import com.iflytek.utility.ContactInfo;

import java.util.List;

/**
 * Filters the phone's contacts by what the user types (see ContactFilter), under the name the
 * special-ring page uses.
 */
public class ContactFilter2 extends ContactFilter<ContactInfo> {

    /** The contacts that match. */
    public interface OnFilterResultListener extends FilterResultListener<ContactInfo> {
    }

    public ContactFilter2(List<ContactInfo> list, OnFilterResultListener listener) {
        super(list, listener);
    }
}
