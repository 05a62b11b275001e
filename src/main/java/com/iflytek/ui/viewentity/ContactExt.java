/*
 * Statistics extension payload that carries a contact name.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.stat.Ext;

class ContactExt extends Ext
{
	public String contactname;
}
