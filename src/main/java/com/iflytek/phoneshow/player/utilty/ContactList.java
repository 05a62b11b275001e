/*
 * Serializable holder for a list of ContactInfo. The given list reference is stored directly, and
 * the no-argument constructor leaves it null.
 */
package com.iflytek.phoneshow.player.utilty;

import com.iflytek.phoneshow.player.ContactInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人列表。
 */
public class ContactList implements Serializable  {

	public List<ContactInfo> contactInfos;
	
	public ContactList(List<ContactInfo> infos) {
		this.contactInfos = infos;
	}

	public ContactList() {
	}
}
