/*
 * Shares content from web pages through native dialogs or one chosen channel. execute routes
 * cdv_share to share, which decodes the argument JSON into a ShareItem and builds stat info from
 * the host KuRingCordovaActivity. It then either shows a share dialog or drives a ShareHelper for
 * one channel and records an analytics event. Only one ShareHelper is kept in mShareHelper; it is
 * released before a new one is made, when a share succeeds or fails, and in onDestroy.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.ShareDialog2;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.OnShareListener;
import com.iflytek.ui.helper.ShareHelper;
import com.iflytek.utility.StringUtils;

import org.apache.cordova.CallbackContext;

public class SharePlugin extends BasePlugin {
	private static final String ACTION_SHARE = "cdv_share"; // 分享

	@Override
	public String getVersion() {
		return "1.0.1";
	}

	@Override
	public String getFunctions() {
		return ACTION_SHARE;
	}

	@Override
	public boolean execute(String action, String args,
			CallbackContext callbackContext) {
		boolean isSupport = true;
		if (ACTION_SHARE.equals(action)) {
			boolean success = share(args);
			if (success)
				callbackContext.success("1");
			else {
				callbackContext.error("0");
				isSupport = false;
			}
		} else {
			 callBackError(callbackContext, action);
			isSupport = false;
		}
		return isSupport;
	}

	/**
	 * Owned by this plugin; any non-null value must be released before it is replaced or dropped.
	 */
	ShareHelper mShareHelper;

	private boolean share(String args) {
		// Unlike the page plugin, args is parsed as a single JSON object, not an array.
		ShareItem item = JSONObject.parseObject(args, ShareItem.class);
		if (item != null) {
			KuRingCordovaActivity activity = (KuRingCordovaActivity) cordova
					.getActivity();
			// activity可能为空
			if (activity == null)
				return false;

			String loc = activity.getLoc();
			String actId = activity.getActId();
			String actTitle = activity.getActTitle();
			StatInfo statInfo;
			// A non-empty audioUrl makes this a ring share, so the stat object is the work id;
			// otherwise the activity id serves as both location id and object id.
			if (StringUtils.isNotEmpty(item.audioUrl)) {
				statInfo = new StatInfo(loc, actId, actTitle,
						NewStat.LOCTYPE_ACT, item.workId, NewStat.OBJTYPE_RING,
						0);
			} else {
				statInfo = new StatInfo(loc, actId, actTitle,
						NewStat.LOCTYPE_ACT, actId, NewStat.OBJTYPE_ACT, 0);
			}

			// An empty code or "0" opens a dialog and returns true at once; the dialog then
			// handles the channel choice itself.
			if (StringUtils.isEmpty(item.shareType) // 分享通道为空的时候弹出分享框
					|| ShareItem.SHARETYPE_DIALOG.equals(item.shareType)) {
				boolean bRing = StringUtils.isNotEmpty(item.audioUrl);
				if (bRing) { // 铃声，url为铃声url
					ShareDialog dialog = new ShareDialog(activity, null,
							item.picUrl);
					dialog.init();
					dialog.setRingInfo(item.workId, null, item.audioUrl, item.title,
							item.description);
					dialog.webUrl = item.webUrl;
					dialog.setStatInfo(statInfo);
					dialog.show();
				} else {
					ShareDialog2 dialog = new ShareDialog2(activity, null,
							item.webUrl, item.title, item.description,
							item.picUrl);
					dialog.init();

					dialog.setStatInfo(statInfo);
					dialog.show();
				}
				return true;
			} else {
				// Releasing the previous helper first means a second share started before the
				// first reports back abandons the first.
				if (mShareHelper != null) {
					mShareHelper.release();
					mShareHelper = null;
				}

				mShareHelper = new ShareHelper(activity, item.picUrl);

				// 分享结果
				OnShareListener listener = new OnShareListener() {

					// Both outcomes release and clear the helper, so the next share starts fresh.
					@Override
					public void onShareSuccess(int channel) {
						if (mShareHelper != null) {
							mShareHelper.release();
							mShareHelper = null;
						}
					}

					@Override
					public void onShareFailed(int channel) {
						if (mShareHelper != null) {
							mShareHelper.release();
							mShareHelper = null;
						}
					}
				};
				mShareHelper.setStatInfo(statInfo);
				// Each channel branch passes the same listener and then logs an analytics code
				// through analyse; ring variants are used when audioUrl is set.
				if (ShareItem.SHARETYPE_WXCIRCEL.equals(item.shareType)) {
					if (StringUtils.isNotEmpty(item.audioUrl))
						mShareHelper.shareRingToWxCircle(item.title, item.description,
								item.audioUrl, item.webUrl, listener);
					else
						mShareHelper.shareToWxCircle(item.title, item.description, item.webUrl, listener);
					analyse(activity, item, "305");
					return true;
				} else if (ShareItem.SHARETYPE_WXFDS.equals(item.shareType)) {
					if (StringUtils.isNotEmpty(item.audioUrl))
						mShareHelper.shareRingToWxFriends(item.title, item.description,
								item.audioUrl, item.webUrl, listener);
					else
						mShareHelper.shareToWxFriends(item.title, item.description, item.webUrl, listener);
					analyse(activity, item, "303");
					return true;
				} else if (ShareItem.SHARETYPE_QQ.equals(item.shareType)) {
					mShareHelper.shareToQQ(item.title, item.picUrl, item.webUrl,
							item.description, listener);
					analyse(activity, item, "307");
					return true;
				} else if (ShareItem.SHARETYPE_QQZONE.equals(item.shareType)) {
					mShareHelper.shareToQzone(item.title, item.picUrl, item.webUrl,
							item.description, listener);
					analyse(activity, item, "309");
					return true;
				} else if (ShareItem.SHARETYPE_WB.equals(item.shareType)) {
					if (StringUtils.isNotEmpty(item.audioUrl)) {
						// The Weibo ring text is a resource string formatted with the app name as
						// its argument.
						String shareText = String.format(MyApplication
								.getInstance().getString(
										R.string.share_ring_to_sinawb),
								MyApplication.getInstance().getString(
										R.string.app_name));
						mShareHelper.shareRingToWeibo(item.title, item.description, shareText,
								item.audioUrl, item.webUrl, listener);
					} else {
						// Without audio, the description is passed as both the description and the
						// text argument.
						mShareHelper.shareToWeibo(item.title, item.description,
								item.description, item.webUrl, listener);
					}
					analyse(activity, item, "311");
					return true;
				}
			}
		}
		// Reached for an unknown shareType such as "9"; the helper created above then stays in
		// mShareHelper until the next share or onDestroy.
		return false;
	}

	private void analyse(KuRingCordovaActivity activity, ShareItem item,
			String resultType) {
		// Ring shares log with the work id, while other shares log the code alone.
		if (item != null && activity != null) {
			if (StringUtils.isNotEmpty(item.audioUrl))
				activity.analyseRing(resultType, item.workId);
			else
				activity.analyse(resultType);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases a helper whose share never reported back.
		if (mShareHelper != null) {
			mShareHelper.release();
			mShareHelper = null;
		}
	}
}
