/*
 * Serializable holder for a list of string ids.
 */
package com.iflytek.http.protocol.queryringwithlink;

import java.io.Serializable;
import java.util.ArrayList;

public class UserLikedAuthors implements Serializable{
    private static final long serialVersionUID = 6294031246166255610L;
    public ArrayList<String> ids;

    /**
     * ids is always null at this point, so every new instance starts with an empty list.
     */
    public UserLikedAuthors() {
        if (ids == null) {
            ids = new ArrayList<String>();
        }
    }

}
