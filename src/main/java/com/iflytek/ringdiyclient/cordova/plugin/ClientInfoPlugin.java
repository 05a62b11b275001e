/*
 * Answers a single web-side action by returning a JSON string of client and device details. These
 * come from the AppConfig and MyApplication singletons. Any other action name receives an error
 * reply and a false result.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.config.AppConfig;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;

import org.apache.cordova.CallbackContext;

public class ClientInfoPlugin extends BasePlugin
{
	private static final String ACTION_GETCLIENTINFO = "cdv_getClientInfo";

	@Override
	public String getFunctions()
	{
		return ACTION_GETCLIENTINFO;
	}

	@Override
	public String getVersion()
	{
		return "1.0.2";
	}

	@Override
	public boolean execute(String action, String argJson, CallbackContext callback)
	{
		boolean result = false;
		// Only the exact action name is accepted; anything else is answered through callBackError.
		if (ACTION_GETCLIENTINFO.equals(action))
		{
			callback.success(getClientInfo());
			result = true;
		}
		else
		{
			callBackError(callback, action);
		}
		return result;
	}

	private String getClientInfo()
	{
		// Every call reads the current singleton values again, so the reply reflects the state at
		// the moment of the call.
		JSONObject json = new JSONObject();
		json.put("appid", AppConfig.getInstance().getAppId());
		json.put("uid", AppConfig.getInstance().getUid());
		json.put("imsi", AppConfig.getInstance().getImsi());
		json.put("imei", AppConfig.getInstance().imei);
		json.put("sid", AppConfig.getInstance().sessionId);
		json.put("apn", AppConfig.getInstance().getApn());
		json.put("nettype", AppConfig.getInstance().getNetType());
		json.put("protocolver", AppConfig.getInstance().getProtocolVersion());
		json.put("osid", AppConfig.getInstance().osId);
		// The user agent is the configured value with a string resource from the activity appended
		// to it.
		json.put("ua", AppConfig.getInstance().userAgent + cordova.getActivity().getString(R.string.h5_useragent));
		json.put("version", AppConfig.getInstance().getVersion());
		json.put("mac", MyApplication.getInstance().getMacAddress());
		json.put("appcode", AppConfig.getInstance().appCode);
		json.put("longitude", AppConfig.getInstance().longitude);
		json.put("latitude", AppConfig.getInstance().latitude);
		return json.toString();
	}

}
