/*
 * Response wrapper that adds a list of SmartCallFriend entries to the base result fields.
 */
package com.iflytek.smartcall.model.display;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

import java.util.List;

public class QBatchNetcardResult extends BaseSmartCallResult {
    public List<SmartCallFriend> data;
}
