/*
 * Starts a QQ or QZone share through the Tencent SDK and maps the SDK's callback to a two-method
 * listener. Each share call creates a Tencent instance from ShareConstants.QQ_APP_ID, builds a
 * Bundle of share fields and passes a BaseUiListener tagged with the share type. The listener is
 * stored on the invoker, and BaseUiListener reads it from there when the SDK calls back, so a
 * later share call replaces the listener that an earlier share would report to.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 实现QQ分享的调用类
 * 
 */
public class ShareToQQInvoker {

	/**
	 * 活动上下文
	 */
	private Context mContext;

	/**
	 * 监听分享到QQ的状态
	 */
	ShareToQQListener mShareToQQListener;
	
	private Tencent mTencent;
	
	/**
	 * 构造分享到QQ的引用对象
	 * @param context 活动上下文
	 */
	public ShareToQQInvoker(Context context) {
		mContext = context;
	}

	/**
	 * 分享内容到QQ好友的实现代码
	 * @param title 标题
	 * @param imageUrl 图片Url
	 * @param targetUrl 目标Url
	 * @param summary 摘要
	 * @param site 站点
	 * @param appName 应用名
	 * @param shareToQQListener 监听分享到QQ的状态
	 */
	public void shareToQQ(String title, String imageUrl, String targetUrl, String summary,
			String site, String appName, ShareToQQListener shareToQQListener) {

		// Only the title is checked; with a null title nothing is shared, and the listener is
		// neither stored nor called.
		if (title == null) {
			Log.e("", "shareToQQ ERROR : no title");
			return;
		}

		final Bundle bundle = new Bundle();
		bundle.putString("title", title);// 标题
		bundle.putString("imageUrl", imageUrl);// 图片链接
		bundle.putString("targetUrl", targetUrl);// 目标链接
		bundle.putString("summary", summary);// 摘要
		bundle.putString("site", site);// 来源
		bundle.putString("appName", appName);

		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		// mContext must be an Activity, because it is cast to one for the SDK call.
		if (mTencent != null)
			mTencent.shareToQQ((Activity) mContext, bundle, new BaseUiListener(ShareToQQInvoker.this, "share_to_qq"));	
		
		mShareToQQListener = shareToQQListener;
	}

	/**
	 * 分享内容到QQ空间的实现代码
	 * @param title 标题
	 * @param imageUrl 图片Url
	 * @param targetUrl 目标Url
	 * @param summary 摘要
	 * @param shareToQQListener 监听分享到QQ的状态	 
	 */
	public void shareToQZone(String title, String imageUrl, String targetUrl, String summary,
			 ShareToQQListener shareToQQListener) {

		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);// 图文分享
		bundle.putString("title", title);// 标题
		bundle.putString("summary", summary);// 摘要
		bundle.putString("targetUrl", targetUrl);// 目标链接
		// Image URLs are passed as a list, which here holds the single imageUrl even when that
		// value is null.
		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add(imageUrl);
		bundle.putStringArrayList("imageUrl", imageList);

		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		if(mTencent != null)
		{
			// QzoneShare is built from the instance's QQ token and performs the QZone share
			// itself.
			QzoneShare shareQzone = new QzoneShare(mContext, mTencent.getQQToken());
			shareQzone.shareToQzone((Activity) mContext, bundle, new BaseUiListener(ShareToQQInvoker.this,"share_to_qzone"));
		}

		mShareToQQListener = shareToQQListener;
	}
	
	/**
	 * 实现腾讯回调的使用类
	 * 
	 */
	static class BaseUiListener implements IUiListener {
		/**
		 * Holds either "share_to_qq" or "share_to_qzone", compared ignoring case; any other value
		 * gets no callback.
		 */
		String mType;
		final ShareToQQInvoker invoker;

		public BaseUiListener(ShareToQQInvoker invoker, String type) {
			this.invoker = invoker;
			mType = type;
		}

		/**
		 * Cancelling in the SDK produces no listener callback.
		 */
		@Override
		public void onCancel() {

		}

		/**
		 * Both share types are handled the same way: a null response, a nonzero "ret", or a
		 * missing or non-integer "ret" each report an error, and only ret 0 reports success. Every
		 * callback is skipped when the invoker has no listener.
		 */
		public void doComplete(final JSONObject response) {
			if ("share_to_qq".equalsIgnoreCase(mType)) {
				if (response == null) {
					if (invoker.mShareToQQListener != null) {
						invoker.mShareToQQListener.onShareToQQError();
					}
				} else {
					try {
						int ret = response.getInt("ret");
						if (ret == 0) {
							if (invoker.mShareToQQListener != null) {
								invoker.mShareToQQListener.onShareToQQSuccess();
							}
						} else {
							if (invoker.mShareToQQListener != null) {
								invoker.mShareToQQListener.onShareToQQError();
							}
						}
					} catch (JSONException e) {
						if (invoker.mShareToQQListener != null) {
							invoker.mShareToQQListener.onShareToQQError();
						}
					}
				}
			}
			if ("share_to_qzone".equalsIgnoreCase(mType)) {
				if (response == null) {
					if (invoker.mShareToQQListener != null) {
						invoker.mShareToQQListener.onShareToQQError();
					}
				} else {
					try {
						int ret = response.getInt("ret");
						if (ret == 0) {
							if (invoker.mShareToQQListener != null) {
								invoker.mShareToQQListener.onShareToQQSuccess();
							}
						} else {
							if (invoker.mShareToQQListener != null) {
								invoker.mShareToQQListener.onShareToQQError();
							}
						}
					} catch (JSONException e) {
						if (invoker.mShareToQQListener != null) {
							invoker.mShareToQQListener.onShareToQQError();
						}
					}
				}
			}
		}

		/**
		 * An SDK error reports an error for either share type.
		 */
		@Override
		public void onError(UiError e) {
			if ("share_to_qq".equalsIgnoreCase(mType)) {
				if (invoker.mShareToQQListener != null) {
					invoker.mShareToQQListener.onShareToQQError();
				}
			}
			if ("share_to_qzone".equalsIgnoreCase(mType)) {
				if (invoker.mShareToQQListener != null) {
					invoker.mShareToQQListener.onShareToQQError();
				}
			}
		}

		@Override
		public void onComplete(Object arg0) {
			// The SDK result is cast to JSONObject before doComplete checks it.
			doComplete((JSONObject)arg0);
		}
	}
	
	/**
	 * 监听分享到QQ的状态
	 */
	public interface ShareToQQListener {

		/**
		 * 成功分享到QQ的时回调
		 */
		public void onShareToQQSuccess();

		/**
		 * 失败分享的时的回调
		 */
		public void onShareToQQError();
	}
}
