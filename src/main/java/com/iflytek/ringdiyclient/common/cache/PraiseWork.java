/*
 * Serializable holder for a list of praised work ids, kept as strings.
 */
package com.iflytek.ringdiyclient.common.cache;

import java.io.Serializable;
import java.util.ArrayList;

public class PraiseWork implements Serializable {

    private static final long serialVersionUID = 2160829648429384162L;

    public ArrayList<String> mPraiseWorkIds = new ArrayList<>();
}
