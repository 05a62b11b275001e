/*
 * Lets web content in a Cordova container open native detail screens or close the hosting
 * activity. execute dispatches on the action name. cdv_gotoPage parses the JSON argument array and
 * picks a target by the activityName field of its first object. It hands that object to one of two
 * builders, each of which fills an Intent and starts the activity. The callback gets "1" when an
 * activity was started and "0" otherwise, while cdv_destroyPage finishes the host activity.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.utility.StringUtils;

import org.apache.cordova.CallbackContext;

public class PagePlugin extends BasePlugin {
	private static final String ACTION_GOTOPAGE = "cdv_gotoPage";
	private static final String ACTION_DESTROYPAGE = "cdv_destroyPage";

	private static final String GOTOPAGE_RINGDETAIL = "RingDetailPage";
	private static final String GOTOPAGE_IMGALBUMDETAIL = "ImageAlbumDetailPage";
	private static final String GOTOPAGE_VIDEOALBUMDETAIL = "VideoAlbumDetailPage";

	@Override
	public String getVersion() {
		return "1.0.1";
	}

	@Override
	public String getFunctions() {
		// Comma-joined action list, here "cdv_gotoPage,cdv_destroyPage"; each entry needs a
		// matching branch in execute.
		return ACTION_GOTOPAGE + "," + ACTION_DESTROYPAGE;
	}

	@Override
	public boolean execute(String action, String args,
			CallbackContext callbackContext) {
		boolean isSupport = true;
		if (ACTION_GOTOPAGE.equals(action)) {
			boolean success = goToPage(args);
			if (success)
				callbackContext.success("1");
			else {
				callbackContext.error("0");
				// A failed navigation sends an error callback and returns false, the same outcome
				// as an unknown action.
				isSupport = false;
			}
		} else if (ACTION_DESTROYPAGE.equals(action)) {
			// No callback is sent here; the page is closed and true is returned.
			cordova.getActivity().finish();
		} else {
			 callBackError(callbackContext, action);
			isSupport = false;
		}
		return isSupport;
	}

	private boolean goToPage(String args) {
		if (StringUtils.isNotEmpty(args)) {
			// args is a JSON array string whose first element is an object, e.g.
			// [{"activityName":"ringdetailpage","id":"123"}]; names match case-insensitively, so
			// that example reaches goToRingDetail with id "123".
			JSONArray argsArray = JSONArray.parseArray(args);
			if (argsArray.get(0) != null) {
				JSONObject paramsObj = (JSONObject) argsArray.get(0);
				String pageName = paramsObj.getString("activityName");
				if (GOTOPAGE_RINGDETAIL.equalsIgnoreCase(pageName)) {
					return goToRingDetail(paramsObj);

				} else if (GOTOPAGE_IMGALBUMDETAIL.equalsIgnoreCase(pageName)
						|| GOTOPAGE_VIDEOALBUMDETAIL
								.equalsIgnoreCase(pageName)) {
					// Image and video album pages share one screen, and the builder does not tell
					// them apart.
					return goToAlbumDetail(paramsObj);
				}
			}
		}
		// Also reached when activityName matches none of the three page names.
		return false;
	}

	private boolean goToRingDetail(JSONObject paramsObj) {
		if (paramsObj != null) {
			String item = paramsObj.getString("id");
			if (StringUtils.isNotEmpty(item)) {
				Activity activity = cordova.getActivity();
				if (activity != null) {
					Intent intent = new Intent();
					intent.setClass(activity, RingDetailActivity.class);
					intent.putExtra("workid", item);
					intent.putExtra("from_type","huodong");
					
					// The stat location is attached only when the host is a KuRingCordovaActivity;
					// other hosts start the screen without it.
					if (activity instanceof KuRingCordovaActivity) {
						intent.putExtra("statinfo",
								new StatInfo(
										((KuRingCordovaActivity) activity)
												.getLoc(), "", "", "", "",
										NewStat.OBJTYPE_RING, 0));
					}
					activity.startActivity(intent);
					return true;
				}
			}
		}
		return false;
	}

	private boolean goToAlbumDetail(JSONObject paramsObj) {
		if (paramsObj != null) {
			String albumId = paramsObj.getString("id");
			if (StringUtils.isNotEmpty(albumId)) {
				Activity activity = cordova.getActivity();
				if (activity != null) {
					Intent intent = new Intent();
					intent.setClass(activity, KuRingDetailActivity.class);
					Bundle b = new Bundle();
					b.putString("kuring_res_id", albumId);
					// The resource type is the fixed string "3" for both album kinds.
					b.putString("kuring_res_type", "3");
					if (activity instanceof KuRingCordovaActivity) {
						b.putString("tag_loc",
								((KuRingCordovaActivity) activity).getLoc());
					}
					// Values travel inside a Bundle under "key_item", unlike the ring path, which
					// puts extras on the Intent directly.
					intent.putExtra("key_item", b);
					activity.startActivity(intent);
					return true;
				}
			}
		}
		return false;
	}

}
