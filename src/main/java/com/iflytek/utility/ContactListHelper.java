/*
 * Serializable wrapper that holds a list of contacts in a public field; the constructor stores the
 * given list reference.
 */
package com.iflytek.utility;

import java.io.Serializable;
import java.util.List;

public class ContactListHelper implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
    public List<ContactInfo> mList;
    
    public ContactListHelper(List<ContactInfo> list) {
    	super();
    	this.mList = list;
	}
}
