/*
 * Result holder that pairs a phoneno string with an OperateNode, which can be filled from a JSON
 * object by its own constructor.
 */
package com.iflytek.http.protocol.getcallerbyimsi;

import com.iflytek.http.protocol.BaseResult;

public class GetCallerByImsiResult extends BaseResult {
	
    private static final long serialVersionUID = -3748489846213007568L;
    
    public String phoneno;
	public OperateNode opnode;
}
