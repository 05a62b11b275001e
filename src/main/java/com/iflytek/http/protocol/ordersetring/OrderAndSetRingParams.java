/*
 * Parameters for the "core" module's "o_set_cr" request. They carry user, device and app identity
 * along with a ringtone's number, name, content number, client type and province. The declared
 * result type, OrderAndSetRingResult, adds a validity time to the shared result. fastjson excludes
 * the getters from output.
 */
package com.iflytek.http.protocol.ordersetring;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

public class OrderAndSetRingParams extends AbstractNoneCacheRequestParams {
	
	public String userid;	//用户ID(登录状态下必填) 
	public String un; 			//ucuid
	public String phone;  //手机号码  必填
	public String v;	      //版本号    
	public String an;	      //应用名称  
	public String cn;         //渠道号
	public String pi;	      //包名
	public String di;	      //设备ID   推荐填写
	public String crno;	      //彩铃编号
	public String wnm;        //彩铃名称
	public String wno;        //内容编号
	public String ct;	     //客户端类型
	public String province;  //省份
	
	@Override
	@JSONField(serialize = false)
    public Class<? extends HttpResponse> getResultType()
    {	
		return OrderAndSetRingResult.class;
    }
	
	@Override
    @JSONField(serialize = false)
    public String getModule()
    {
        return "core";
    }
	
	@Override
    @JSONField(serialize = false)
    public String getRequestName()
    {
        return "o_set_cr";
    }

}
