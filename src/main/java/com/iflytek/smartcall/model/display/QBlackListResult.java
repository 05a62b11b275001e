/*
 * Base result carrying a list of strings. Its success check also accepts retcode "2000" besides
 * the base rule, and the check itself is kept out of fastjson output.
 */
package com.iflytek.smartcall.model.display;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

import java.util.List;

public class QBlackListResult extends BaseSmartCallResult {

    public List<String> data;

    @Override
    @JSONField(serialize = false)
    public boolean requestSuc() {
        return super.requestSuc() || "2000".equals(retcode);
    }
}
