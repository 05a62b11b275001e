/*
 * Plain holder for one contact-list row, with public mutable fields and no behaviour.
 */
package com.iflytek.smartcall.model;

import com.iflytek.smartcall.model.display.Contacters;

/**
 * 联系人列表的一行：type 1 是分组标题（label），type 2 是一个联系人（contacter）。
 */
public class ContactItem {
    public int type;
    public String label;
    public Contacters contacter;
}
