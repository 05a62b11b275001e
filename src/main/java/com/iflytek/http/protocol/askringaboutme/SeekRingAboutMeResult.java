/*
 * Paged result holding a list of MyAsk entries, which starts empty rather than null.
 */
package com.iflytek.http.protocol.askringaboutme;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class SeekRingAboutMeResult extends BasePageResult {

    private static final long serialVersionUID = 1L;

    public ArrayList<MyAsk> myAsks = new ArrayList<MyAsk>();
}
