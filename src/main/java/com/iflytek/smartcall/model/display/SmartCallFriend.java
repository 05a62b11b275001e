/*
 * Serializable holder for a phone number, several string fields and a list of strings; Contacters
 * keeps one per contact.
 */
package com.iflytek.smartcall.model.display;

import java.io.Serializable;
import java.util.List;

public class SmartCallFriend implements Serializable{
    public String phone;

    public String id;
    public String sctype;
    public List<String> scurls;
    public String scversion;
    public String scid;
}
