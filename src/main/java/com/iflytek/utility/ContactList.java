/*
 * Serializable wrapper that exposes a list of contacts in a public field, set by the one-argument
 * constructor and left null by the no-argument one.
 */
package com.iflytek.utility;

import java.io.Serializable;
import java.util.List;

public class ContactList implements Serializable {
    public ContactList(List<ContactInfo> list) {
        this.contactInfos = list;
    }

    public ContactList() {
        
    }

    public List<ContactInfo> contactInfos;
}
