/*
 * Describes the app's bridge plugins to the web side: the list of module names, and for requested
 * modules their action names and versions. Module names are the plugins' simple class names,
 * matched against a fixed set of seven. Each lookup builds a throwaway plugin instance just to
 * read its getFunctions and getVersion values. Request arguments are JSON arrays of module names,
 * and replies are JSON array strings.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.callshow.utils.StringUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;

public class ModulesPlugin extends BasePlugin
{
	private static final String ACTION_GETALLMODULENAMES = "cdv_getAllModuleNames";
	private static final String ACTION_GETMODULEFUNCTIONSANDVERSION = "cdv_getModuleFunctionsAndVersion";
	private static final String ACTION_GETMODULEVERSION = "cdv_getModuleVersion";


	public String getAllModulenames()
	{
		// Produces a fixed comma-separated list in this order, starting
		// "ClientInfoPlugin,UserInfoPlugin,…"; ModulesPlugin itself is not in the list.
		StringBuilder modulesName = new StringBuilder();
		modulesName.append(ClientInfoPlugin.class.getSimpleName());
		modulesName.append(",").append(UserInfoPlugin.class.getSimpleName());
		modulesName.append(",").append(PagePlugin.class.getSimpleName());
		modulesName.append(",").append(MediaPlugin.class.getSimpleName());
		modulesName.append(",").append(SharePlugin.class.getSimpleName());
		modulesName.append(",").append(UpdateClientPlugin.class.getSimpleName());
		modulesName.append(",").append(CopyPlugin.class.getSimpleName());
		return modulesName.toString();
	}

	public String getModuleFunctionsAndVersion(String argJson)
	{
		String result = null;
		// With empty arguments the result is null, and that null is what execute passes to
		// callback.success.
		if (StringUtil.isNotEmpty(argJson))
		{
			JSONArray moduleNames = JSONArray.parseArray(argJson);
			JSONArray jsonArray = new JSONArray();
			for(int i = 0; i < moduleNames.size(); ++i)
			{
				String moduleName = moduleNames.getString(i);
				JSONObject info = getFuncationAndVersion(moduleName);
				// Names that match no known module are left out, so the reply can be shorter than
				// the request or even an empty array.
				if(null != info)
				{
					jsonArray.add(info);
				}
			}	
			result = jsonArray.toString();
		}
		return result;
	}
	
	private JSONObject getFuncationAndVersion(String moduleName)
	{
		// Only the names in the chain below are known; for any other name the method returns null.
		JSONObject info = new JSONObject();
		if(ClientInfoPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			getNV(new ClientInfoPlugin(), info);	
		}
		else if(UserInfoPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			getNV(new UserInfoPlugin(), info);
		}
		else if(PagePlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			getNV(new PagePlugin(), info);
		}
		else if(MediaPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			getNV(new MediaPlugin(), info);
		}
		else if(SharePlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			getNV(new SharePlugin(), info);
		}
		else if(UpdateClientPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			getNV(new UpdateClientPlugin(), info);
		}
		else if(CopyPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			getNV(new CopyPlugin(), info);
		}
		else
		{
			info = null;
		}
		return info;
	}
	
	private void getNV(BasePlugin plugin, JSONObject info)
	{
		// A null object is ignored; in the calls shown, the object passed in is never null.
		if(null != info)
		{
			// functionNames holds the plugin's comma-separated action names, for example
			// "cdv_copyText" for CopyPlugin.
			info.put("functionNames", plugin.getFunctions());
			info.put("version", plugin.getVersion());	
		}
	}

	/**
	 * Example: the input ["CopyPlugin","Unknown"] gives a one-element array whose only entry has
	 * moduleName CopyPlugin and version 1.0.1.
	 */
	public String getModuleVersion(String argJson)
	{
		String result = null;
		if (StringUtil.isNotEmpty(argJson))
		{
			JSONArray moduleNames = JSONArray.parseArray(argJson);
			JSONArray jsonArray = new JSONArray();
			for(int i = 0; i < moduleNames.size(); ++i)
			{
				String moduleName = moduleNames.getString(i);
				JSONObject info = getVersion(moduleName);
				if(null != info)
				{
					jsonArray.add(info);
				}
			}
			result = jsonArray.toString();
		}
		return result;
	}
	
	/**
	 * This overload takes a module name and returns a moduleName/version object, or null when the
	 * name is unknown; it is separate from this plugin's own getVersion().
	 */
	public JSONObject getVersion(String moduleName)
	{
		JSONObject info = new JSONObject();
		if(ClientInfoPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			info.put("version", new ClientInfoPlugin().getVersion());
		}
		else if(UserInfoPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			info.put("version", new UserInfoPlugin().getVersion());
		}
		else if(PagePlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			info.put("version", new PagePlugin().getVersion());
		}
		else if(MediaPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			info.put("version", new MediaPlugin().getVersion());
		}
		else if(SharePlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			info.put("version", new SharePlugin().getVersion());
		}
		else if(UpdateClientPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			info.put("version", new UpdateClientPlugin().getVersion());
		}
		else if(CopyPlugin.class.getSimpleName().equals(moduleName))
		{
			info.put("moduleName", moduleName);
			info.put("version", new CopyPlugin().getVersion());
		}
		else
		{
			info = null;
		}
		return info;
	}
	

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callback) 
	{
		// This overload only delegates to CordovaPlugin; the String overload below is where the
		// actions are handled.
		return super.execute(action, args, callback);
	}
	
	@Override
	public boolean execute(String action, String argJson, CallbackContext callback)
	{
		// The result starts as true and turns false only for an unknown action.
		boolean result = true;
		if (ACTION_GETALLMODULENAMES.equals(action))
		{
			callback.success(getAllModulenames());
		}
		else if(ACTION_GETMODULEFUNCTIONSANDVERSION.equals(action))
		{
			callback.success(getModuleFunctionsAndVersion(argJson));
		}
		else if(ACTION_GETMODULEVERSION.equals(action))
		{
			callback.success(getModuleVersion(argJson));
		}
		else
		{
			callBackError(callback, action);
			result = false;
		}
		return result;
	}
	
	@Override
	public String getVersion()
	{
		return "1.0.2";
	}

	@Override
	public String getFunctions()
	{
		// Lists the three action names this plugin answers, joined by commas with no spaces.
		return new StringBuilder().append(ACTION_GETALLMODULENAMES).append(",")
				.append(ACTION_GETMODULEFUNCTIONSANDVERSION).append(",")
				.append(ACTION_GETMODULEVERSION).toString();
	}

}
