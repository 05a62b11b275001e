/*
 * Shared base for the app's Cordova plugins: it provides an error reply for unknown actions, a
 * single wait dialog that reports cancel and timeout to the plugin itself, and toast helpers.
 * Subclasses declare their action names through getFunctions and a version string through
 * getVersion, and can override the empty cancel and timeout hooks. PluginHandler sends MSG_TIMEOUT
 * messages to onTimeOut, passing arg1 as the id.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.control.OnTimeoutListener;
import com.iflytek.control.WaitDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;

public abstract class BasePlugin extends CordovaPlugin implements DialogInterface.OnCancelListener, OnTimeoutListener
{
	protected WaitDialog mWaitDlg = null;
	protected static final int MSG_TIMEOUT = 10;
	protected String logUtil(String tag, String property, String value)
	{
		// Example: logUtil("error", "a", "b") returns "error:a[b]".
		return tag + ":" + property + "[" + value + "]";
	}
	
	protected void callBackError(CallbackContext callback, String action)
	{
		// With a null callback nothing is reported.
		if (null != callback)
		{
			callback.error(logUtil("error", "acion is not matching", action));			
		}
	}
	
	protected void showWaitDialog(int strId, boolean isCacel, int timeout)
	{
		// A new dialog is built only when none exists or the current one is hidden; a call made
		// while a dialog is showing leaves that dialog in place.
		if (null == mWaitDlg || (null != mWaitDlg && !mWaitDlg.isShowing()))
		{
			mWaitDlg = new WaitDialog(cordova.getActivity(), strId);
			mWaitDlg.setCancelable(isCacel);
			mWaitDlg.timeout = timeout;
			// This plugin receives both the cancel event and the timeout callback, so subclasses
			// react by overriding onCancel or onTimeout.
			mWaitDlg.setOnCancelListener(this);
			mWaitDlg.timeoutListener = this;
			mWaitDlg.show();
		}
	}

	protected void dismissWaitDialog()
	{
		if (mWaitDlg != null)
		{
			mWaitDlg.dismiss();
			// The field is cleared so that the next showWaitDialog builds a fresh dialog.
			mWaitDlg = null;
		}
	}
	
	
	protected void toast(String msg)
	{
		Toast.makeText(cordova.getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	protected void toast(int msgId)
	{
		Toast.makeText(cordova.getActivity(), msgId, Toast.LENGTH_LONG).show();
	}
	
	public abstract String getFunctions();
	
	public abstract String getVersion();
	
	public static class PluginHandler extends Handler
	{
		final BasePlugin plugin;
		
		public PluginHandler(BasePlugin plugin)
		{
			this.plugin = plugin;
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Only MSG_TIMEOUT is handled; any other message code is ignored.
			switch (msg.what)
			{
			case MSG_TIMEOUT:
				plugin.onTimeOut(msg.arg1);
				break;
			default:
				break;
			}
			
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
	}
	

	@Override
	public void onTimeout(WaitDialog dialog, int id) 
	{
	}
	
	protected void onTimeOut(int id)
	{
	}
	
}
