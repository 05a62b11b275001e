/*
 * The result side of RequestNetHelper: either the parsed match-words result, or a return code and
 * description on failure.
 */
package com.iflytek.control.network;

import com.iflytek.http.protocol.querysearchmatchword.QuerySearchMatchWordResult;

/** Answer of a match-words request. */
public interface NetWorkListener {

    void onNetWorkComplete(QuerySearchMatchWordResult result);

    void onNetWorkError(String errorCode, String errorDesc);
}
