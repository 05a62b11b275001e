/*
 * Abstract base class for Cordova plugins, giving subclasses shared helpers: an error callback
 * with a fixed message format, one reusable wait dialog, long toasts, and clearing of the web
 * view's history and cache on the UI thread. The plugin registers itself as the wait dialog's
 * cancel and timeout listener. onCancel, onTimeout and onTimeOut are empty hooks for subclasses to
 * override. PluginHandler forwards MSG_TIMEOUT messages to onTimeOut, passing arg1 as the id.
 */
package com.iflytek.phoneshow.cordova.plugin;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.control.WaitDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;

/**
 * 插件基类
 */
public abstract class BasePlugin extends CordovaPlugin
        implements DialogInterface.OnCancelListener, WaitDialog.OnTimeoutListener  {
    /**
     * 超时消息
     */
    protected static final int MSG_TIMEOUT = 10;
    /**
     * 等待对话框
     */
    protected  WaitDialog mWaitDlg = null;
    /**
     * 插件的版本
     * @return 插件版本
     */
    public abstract String getVersion();
    /**
     * 获取插件提供的接口
     * @return 插件提供的接口
     */
    public abstract String getFunctions();
    /**
     * 统一的日志输出方式
     */
    protected String logUtil(String key, String des, String msg){
        // For example, logUtil("error", "x", "y") returns "error:x[y]".
        return key + ":" + des + "["+msg+"]";
    }
    /**
     * 出错回调
     */
    protected void callBackError(CallbackContext cb, String action){
        if(cb != null) {
            // For an action "foo" the error text is "error:acion is not matching[foo]". A null
            // callback context is silently skipped.
            cb.error(logUtil("error", "acion is not matching", action));
        }
    }

    protected void showWaitDialog(int strId, boolean cancelable, int timeout) {

        // A new dialog is built only when none exists or the current one is not showing. While one
        // is visible the call is ignored, so its text, cancelable flag and timeout stay as first
        // set.
        if(mWaitDlg == null
                || (mWaitDlg != null && !mWaitDlg.isShowing())){
            mWaitDlg = new WaitDialog(cordova.getActivity(), strId);

            mWaitDlg.setCancelable(cancelable);
            mWaitDlg.timeout = timeout;
            mWaitDlg.setOnCancelListener(this);
            // Both listeners are this plugin, so a cancel reaches onCancel and an expiry reaches
            // onTimeout.
            mWaitDlg.timeoutListener = this;
            mWaitDlg.show();
        }

    }

    protected void dismissWaitDialog(){
        if(mWaitDlg != null){
            mWaitDlg.dismiss();
            // Nulling the field lets the next showWaitDialog build a fresh dialog.
            mWaitDlg = null;
        }
    }

    protected void toast(String msg){
        Toast.makeText(cordova.getActivity(), msg, Toast.LENGTH_LONG).show();
    }
    protected void toast(int strId){
        Toast.makeText(cordova.getActivity(), strId, Toast.LENGTH_LONG).show();
    }
    /**
     * 对话框取消回调
     * @param dialogInterface
     */
    public void onCancel(DialogInterface dialogInterface){

    }
    /**
     * 等待对话框超时回调
     * @param dialog
     */
    public void onTimeout(WaitDialog dialog, int timeoutId) {
    }
    /**
     * 超时操作
     * @param msgId
     */
    public void onTimeOut(int msgId) {

    }

    /**
     * 清空cordova插件的页面历史跳转
     */
    protected void clearHistory(){
        // The web view call is posted to the UI thread, so this method returns before the history
        // is actually cleared.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        });
    }
    /**
     * 清空缓存
     */
    public void clearCache() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearCache();
            }
        });
    }
    /**
     * 公用插件的handler
     */
    public class PluginHandler extends Handler {
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                // Only MSG_TIMEOUT is handled; any other what value is ignored.
                case MSG_TIMEOUT:
                    onTimeOut(msg.arg1);
                    break;
            }

        }
    }
}
