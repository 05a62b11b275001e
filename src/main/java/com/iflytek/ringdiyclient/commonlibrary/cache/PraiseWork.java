/*
 * Serializable holder for a list of work id strings, which starts out empty.
 */
package com.iflytek.ringdiyclient.commonlibrary.cache;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：点赞作品列表
 */
public class PraiseWork implements Serializable {
    /**
     * A fixed value, so saved instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 2160829648429384162L;

    public ArrayList<String> mPraiseWorkIds = new ArrayList<String>();

}
