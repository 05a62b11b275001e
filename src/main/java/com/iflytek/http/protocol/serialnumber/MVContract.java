/*
 * Carries the contract fields returned by the serial-number request; isValid accepts it only when
 * all nine String fields are non-empty, and its JSONField flag keeps that check out of fastjson
 * output.
 */
package com.iflytek.http.protocol.serialnumber;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;

public class MVContract implements Serializable {

    public String appid;
    public String mchid;
    public String planid;
    public String cid;
    public String dnm;
    public String nurl;
    public String v;
    public String sign;
    public String ts;

    /**
     * A single null or empty field, such as a missing sign, makes the whole contract invalid.
     */
    @JSONField(serialize = false)
    public boolean isValid() {
        return (StringUtils.isNotEmpty((CharSequence) mchid) && StringUtils.isNotEmpty((CharSequence) appid)
                && StringUtils.isNotEmpty((CharSequence) planid)
                && StringUtils.isNotEmpty((CharSequence) cid) && StringUtils.isNotEmpty((CharSequence) dnm)
                && StringUtils.isNotEmpty((CharSequence) nurl)
                && StringUtils.isNotEmpty((CharSequence) v) && StringUtils.isNotEmpty((CharSequence) sign)
                && StringUtils.isNotEmpty((CharSequence) ts));
    }
}
