/*
 * Lets web pages ask whether a newer client exists and start the upgrade. cdv_getUpdateCode
 * compares the running version with a version string from the page and answers "0", "1" or "2".
 * cdv_updateClient starts an UpgradeTask from the CheckVersionResult cached on MyApplication. The
 * class also handles responses, cancellation and timeout for request type 106, and a successful
 * response leads to the same update call.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.config.AppConfig;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.MyApplication;
import com.iflytek.upgrade.UpgradeTask;
import com.iflytek.utility.AppVersion;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import org.apache.cordova.CallbackContext;

public class UpdateClientPlugin extends BasePlugin implements VolleyResponseListener {
    private static final String ACTION_GETUPDATECODE = "cdv_getUpdateCode";
    private static final String ACTION_UPDATECLIENT = "cdv_updateClient";

	@Override
	public String getVersion() {
		return "1.0.1";
	}

	@Override
	public String getFunctions() {
		return ACTION_GETUPDATECODE+","+ACTION_UPDATECLIENT;
	}

	@Override
	public boolean execute(String action, String args, CallbackContext callbackContext) {
		boolean isSupport = true;
		if (ACTION_GETUPDATECODE.equals(action)) {
			isSupport = upDateCode(callbackContext, args);
		} else if (ACTION_UPDATECLIENT.equals(action)) {
			// No callback is sent for this action; only the return value reports whether a cached
			// result existed.
			isSupport = updateClient();
		}else {
			callBackError(callbackContext, action);
			isSupport = false;
		}
		return isSupport;
	}
	
	private boolean upDateCode(CallbackContext callbackContext, String args) {
		if (StringUtils.isNotEmpty(args)) {
			JSONArray argsArray = JSONArray.parseArray(args);
			if (argsArray.get(0) != null) {
				JSONObject paramsObj = (JSONObject) argsArray.get(0);
				// Expects a first array element with a version field; if either this version or
				// the running version is not valid, control falls through to the error callback.
				String newVersion = paramsObj.getString("version");
				AppVersion version1 = new AppVersion(
						AppConfig.getInstance().getVersionName());
				AppVersion version2 = new AppVersion(newVersion);
				boolean bCanMaster = version1.isValid();
				boolean bCanSlave = version2.isValid();

				if (bCanMaster && bCanSlave) {
					int result = version1.compareTo(version2);

					// A result of 0 or 1 means the running version is not behind; any other value,
					// such as -1, falls to the canUpdate check.
					if (result == 0 || result == 1) { //已经是最新版
						callbackContext.success("0");
						return true;
					} else {
						
						// Server data decides between "1" and "2", and both are sent as success
						// callbacks.
						boolean bUpdateSuccess = canUpdate();
						if(bUpdateSuccess){//可以升级回调1
							callbackContext.success("1");
						}else{//不能升级回调2
							callbackContext.success("2");
						}
						
						return true;
					}
				}
			}
		}
		//不满足上面if条件进入下面的else条件，error写在这里
		callbackContext.error("version is error");
		return false;
	}
	
	private boolean canUpdate(){
		boolean result = true;
		// Depends on a check result stored earlier on the application object; with none cached,
		// the answer is false.
		CheckVersionResult versionResult = MyApplication.getInstance().versionResult;
		if(versionResult != null){
			// Only needUpdate values 1 or 2 count as upgradable; a missing or unparsable value
			// becomes 0 and yields false.
			int needUpdate = NumberUtils.parseInt(versionResult.getNeedUpdate(), 0);
			if(needUpdate != 1 && needUpdate !=2){
				result = false;
			}
		}else{
			result = false;
		}
		return result;
	}
	
	private boolean updateClient(){
		boolean result = true;
		CheckVersionResult versionResult = MyApplication.getInstance().versionResult;
		if(versionResult == null){
			result = false;
		}else{
			// Returns true whenever a cached result exists, even if needUpdate rules the upgrade
			// out and nothing starts.
			update(versionResult);
		}
		return result;
	}
	
	private void update(CheckVersionResult versionResult) {
		int needUpdate = NumberUtils.parseInt(versionResult.getNeedUpdate(), 0);
		// Example: needUpdate "2" starts the task with the forced flag true, "1" starts it with
		// the flag false, and "0" starts nothing.
		boolean bCanUpdate = needUpdate == 1 || needUpdate == 2;
		if (bCanUpdate) {
			UpgradeTask upgradeTask = new UpgradeTask(cordova.getActivity(), cordova.getActivity().getString(R.string.apk_name), versionResult.getUpdateVersion(),
					NumberUtils.parseInt(versionResult.getNeedUpdate(), 0));
			upgradeTask.showTip = false;
			upgradeTask.start(versionResult, needUpdate == 2);
		}
	}
	
	
	private void onUpdateResult(BaseResult bResult) {
		if (bResult.requestSuccess()) {
			// The cast assumes request 106 always yields a CheckVersionResult.
			update((CheckVersionResult) bResult);
		} else {
			Toast.makeText(cordova.getActivity(), bResult.getReturnDesc(),
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onVolleyResponse(BaseResult result, int reqeustType, boolean bError,
			StatInfo2 statInfo) {
		// Responses for other request types are ignored; the wait dialog is dismissed before the
		// result is handled.
		if (reqeustType == 106) {
			dismissWaitDialog();
			if (result != null && !bError) {
				onUpdateResult(result);
			} else {
				Toast.makeText(cordova.getActivity(), R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Keeps the network request in step with the dialog, so closing the dialog drops request
		// 106 as well.
		HttpManager2.instance.cancelRequest(106);
	}
	
	
	@Override
	public void onTimeout(WaitDialog waitDialog, int requestId) {
		super.onTimeout(waitDialog, requestId);
		// On timeout the request is dropped and the user sees a timeout message instead of the
		// generic network error.
		HttpManager2.instance.cancelRequest(106);
		Toast.makeText(cordova.getActivity(), R.string.network_timeout, Toast.LENGTH_LONG).show();
	}
	

}
