/*
 * Wraps HttpRequestInvoker so that one invoker object keeps a single pending request at a time and
 * checks the shared App config state first. execute cancels whatever was pending and stores the
 * request, the context and a weak reference to the listener. It then either starts a config
 * request or sends the real request through request(). Each handler that HttpRequestInvoker
 * returns is collected in a nested IFlytekRequestHandler, so cancelling that handler stops all of
 * them and removes the invoker from App.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.os.Handler;

import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseRequest;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.ServerInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IFlytekHttpRequestInvoker implements HttpRequestListener {

	private BaseRequest mRequest = null;

	/**
	 * Held weakly so a pending request does not keep the listener alive; if the listener has been
	 * collected, request() sends nothing.
	 */
	private WeakReference<HttpRequestListener> mHttpListener = null;

	private IFlytekRequestHandler mReqHandler = null;
	
	private int mReqCfgIndex = 0;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs this invoker, and that thread must have one.
	 */
	private Handler mUIHandler = new Handler();

	private Context mContext = null;

	private WaitDialogHandler mDlgHandler = null;

	@Deprecated
	public IFlytekHttpRequestInvoker(WaitDialogHandler mDlgHandler) {

		this.mDlgHandler = mDlgHandler;
	}

	/**
	 * 执行请求，配置不是最新时先请求配置
	 */
	@Deprecated
	public BaseRequestHandler execute(BaseRequest request,
			HttpRequestListener listener, String postContent,
			Context context) {
		// Clearing the previous request first keeps at most one stored request per invoker; cancel
		// also resets App's config-requesting flag, which the lines below may set again.
		cancel();
		if (mReqHandler == null)
			mReqHandler = new IFlytekRequestHandler(this);

		mContext = context;
		mRequest = request;
		mHttpListener = new WeakReference<HttpRequestListener>(listener);
		boolean configIsNew = App.getInstance().isConfigIsNew();
		App.getInstance().isConfigRequesting();

		// When App reports the config as not new, the requesting flag is raised before
		// requestConfig runs; otherwise the request is sent at once, without the wait dialog.
		if (!configIsNew) {
			App.getInstance().setConfigRequesting(true);
			requestConfig();
		} else {
			request(false);
		}

		// The returned handler is the aggregate one, reused across calls, not the per-request
		// handler from HttpRequestInvoker.
		return mReqHandler;
	}

	private void requestConfig() {
	}

	public void request() {
		request(true);
	}

	/**
	 * 发送请求，displayDlg 为 true 时显示等待对话框
	 */
	private void request(boolean displayDlg) {
		// mHttpListener and mRequest are set by execute and cleared by cancel, so this must only
		// run between the two.
		HttpRequestListener listener1 = mHttpListener.get();
		if (listener1 != null) {

			BaseRequestHandler handler = HttpRequestInvoker.execute(mRequest,
					listener1, mRequest.getPostContent(), mContext);

			// HttpRequestInvoker.execute may return null; that null is still added and is skipped
			// when cancelling.
			mReqHandler.addRequestHandler(handler);
			if (displayDlg && mDlgHandler != null)

				mDlgHandler.onShowWaitDialog();
		}
	}

	/**
	 * 取消前次请求
	 */
	public void cancel() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
		}

		mRequest = null;
		mHttpListener = null;
		App.getInstance().setConfigRequesting(false);
	}

	@Override
	public void onHttpRequestCompleted(BaseResult result, int code,
			ServerInfo serverInfo) {
		
	}

	@Override
	public void onHttpRequestError(int step, int code, String message,
			ServerInfo serverInfo) {
		// Passes on the failure with the current request's type id, so mRequest must still be set
		// when errors arrive.
		onCfgReqFailed(step, mRequest.getRequestTypeId(), message);
	}

	private void onCfgReqFailed(int step, int requestTypeId, String msg) {
	}

	/**
	 * 配置请求结束后发送请求，失败时按配置请求失败处理
	 */
	public void onConfigComplete(boolean success) {

		if (success == false) {

			// A failed config fetch is reported with step -1 and an empty message, and the stored
			// request is not sent.
			onCfgReqFailed(-1, mRequest.getRequestTypeId(), "");
		} else {
			request(false);
		}
	}

	/**
	 * Save errors are printed and swallowed, so callers are not told when saving fails.
	 */
	private void saveConfig(ConfigInfo config) {
		try {
			ConfigInfo.save(mContext, config);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Groups an invoker's handlers only so they can be cancelled together; its URL and parsing
	 * hooks throw, so it is never run as a request itself.
	 */
	public static class IFlytekRequestHandler extends BaseRequestHandler {

		IFlytekHttpRequestInvoker mInvoker = null;

		private List<BaseRequestHandler> mHandlerList = new ArrayList<BaseRequestHandler>();

		public IFlytekRequestHandler(IFlytekHttpRequestInvoker mInvoker) {

			this.mInvoker = mInvoker;
		}

		@Override
		protected String getUrl(BaseRequest request, String info, boolean encrypt, boolean gzip) {

			throw new IllegalArgumentException("不能使用");
		}

		@Override
		protected BaseResult parseResult(ByteArrayOutputStream byteAll) {

			throw new IllegalArgumentException("不能使用");
		}

		public void addRequestHandler(BaseRequestHandler handler) {
			mHandlerList.add(handler);
		}

		/**
		 * 停止所有HTTP请求
		 */
		@Override
		public void cancel() {
			super.cancel();
			// Removes the owning invoker from App, then cancels each child handler in the order it
			// was added and empties the list so the next execute starts fresh.
			App.getInstance().removeRequest(mInvoker);

			if (mHandlerList != null) {
				int len = mHandlerList.size();
				for (int i = 0; i < len; i++) {
					BaseRequestHandler handler = mHandlerList.get(i);
					if (handler != null) {
						handler.cancel();
					}
				}
				mHandlerList.clear();
			}
		}
	}

	/**
	 * In this class only onShowWaitDialog is called, and only from request(true).
	 */
	public interface WaitDialogHandler {

		public void onShowWaitDialog();

		public void onDismissWaitDialog();
	}
}
