/*
 * Reads a monthly-package query's retcode. "0000" counts as success, while 5003 and 5004 mark the
 * two subscription kinds; because one retcode is compared, at most one check holds.
 */
package com.iflytek.http.protocol.orderbiz;

import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * 
 *包月查询
 */
public class OrderBizResult extends BaseSmartCallResult
{
    @Override
    public boolean requestSuc()
    {
        return "0000".equals(retcode);
    }

    /**
     * 判断是否是普通的三级包月 
     */
    public boolean isCRUser()
    {
        return "5003".equals(retcode);
    }
    
    /**
     * 判断是否是VIP包月
     */
    public boolean isVIPUser()
    {
        return "5004".equals(retcode);
    }  
}
