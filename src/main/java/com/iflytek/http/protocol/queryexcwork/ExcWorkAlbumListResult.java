/*
 * Holds one page of album items returned by a paged query; isEmpty treats a null list the same as
 * an empty one.
 */
package com.iflytek.http.protocol.queryexcwork;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryhomeres.AlbumItem;

import java.util.ArrayList;

public class ExcWorkAlbumListResult extends BasePageResult {

    private static final long serialVersionUID = 6699569655525293641L;

    public ArrayList<AlbumItem> mAlbumItems;

    /**
     * Returns true when the list was never assigned or holds no albums.
     */
    public boolean isEmpty() {
        if (mAlbumItems == null || mAlbumItems.size() <= 0) {
            return true;
        }
        return false;
    }
}
