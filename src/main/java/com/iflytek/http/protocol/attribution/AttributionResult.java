/*
 * Number attribution reply holding ip, province, city and carrier strings; toString joins them as
 * "ip = x,province = y,..." and prints null fields as "null".
 */
package com.iflytek.http.protocol.attribution;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * 号码归属 返回的实体类
 *
 */
public class AttributionResult extends BaseSmartCallResult
{
    /** ip */
    public String ip;

    /** 省份 */
    public String province;

    /** 城市 */
    public String city;

    /** 运营商 */
    public String provider;

    @Override
    public String toString()
    {
        return "ip = " + ip + "," + "province = " + province + "," + "city = "
                + city + "," + "provider = " + provider;
    }
}
