/*
 * Copies text supplied by the web side to the clipboard. The argument must be a JSON array whose
 * first element is an object with a "text" field. Nothing is sent back through the callback on
 * success, and an unknown action is answered with an error.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.ClipboardUtil;
import com.iflytek.utility.StringUtils;

import org.apache.cordova.CallbackContext;

public class CopyPlugin extends BasePlugin
{
	private static final String ACTION_COPYTEXT = "cdv_copyText";


	@Override
	public String getVersion()
	{
		return "1.0.1";
	}

	@Override
	public String getFunctions()
	{
		return ACTION_COPYTEXT;
	}

	@Override
	public boolean execute(String action, String argJson, CallbackContext callback)
	{
		boolean result = false;
		if (ACTION_COPYTEXT.equals(action))
		{
			// The callback is not used on this path; the result only tells Cordova that the action
			// was recognised.
			copyText(argJson);
			result = true;
		}
		else
		{
			callBackError(callback, action);
		}
		return result;
	}


	private void copyText(String argJson)
	{
		// Empty arguments, a null first element or an empty "text" value all do nothing, and no
		// toast is shown.
		if (StringUtils.isNotEmpty(argJson))
		{
			JSONArray json = JSONArray.parseArray(argJson);
			if (null != json.get(0))
			{
				String text = ((JSONObject) json.get(0)).getString("text");
				if (StringUtils.isNotEmpty(text))
				{
					ClipboardUtil.copy(cordova.getActivity(), text);
					// The fixed toast message appears only after a copy has been made.
					toast("已复制到粘贴板");
				}
			}
		}
	}

}
