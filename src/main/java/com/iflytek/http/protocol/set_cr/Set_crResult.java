/*
 * Reply to "set_cr", adding the effective-time string efftime to the base result fields.
 */
package com.iflytek.http.protocol.set_cr;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

public class Set_crResult extends BaseSmartCallResult {

    private static final long serialVersionUID = -5050827066836465990L;

    // 生效时间
    public String efftime;
}
