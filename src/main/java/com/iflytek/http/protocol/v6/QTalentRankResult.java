/*
 * Declares no members, so its replies expose only what BaseSmartCallResult defines.
 */
package com.iflytek.http.protocol.v6;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

public class QTalentRankResult extends BaseSmartCallResult{
}
