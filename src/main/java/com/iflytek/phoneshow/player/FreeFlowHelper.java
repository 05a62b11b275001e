/*
 * Rewrites request URLs for operator-specific free-flow routing. Each public method asks
 * getFreeFlowItem for the entry that matches the device's operator. That entry comes from the
 * cached server configuration, or from a bundled XML list when the cache has none, and in that
 * case the bundled list is written back to the cache. getMobileItem picks the entry by flow type.
 * replaceUrl swaps file hosts and replaceBaseUrl swaps the base address, and both return their
 * input unchanged when the client version lacks support or no entry matches.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.utility.OperatorUtil;

import java.util.ArrayList;
import java.util.List;

public class FreeFlowHelper {

	public static String replaceUrl(Context context, String url) {
		if (context == null) {
			HomeActivity activity = new HomeActivity();
			context = activity.getContext();
		}
		if (url == null) {
			return null;
		}
		if (ClientVersion.isSupportFreeFlowVersion(context)) {
			FreeFlowItem item = getFreeFlowItem(context);
			if (item != null) {
				int size = item.mHostsList.size();
				for (int i = 0; i < size; i++) {
					FreeFlowHost host = item.mHostsList.get(i);
					if (url.contains(host.mOldHost)) {
						url = url.replace(host.mOldHost, host.mNewHost);
						break;
					}
				}
			}
		}
		return url;
	}

	public static String replaceBaseUrl(Context context, String baseUrl) {
		if (ClientVersion.isSupportFreeFlowVersion(context)) {
			FreeFlowItem item = getFreeFlowItem(context);
			if (item != null) {
				String hostUrl = item.mHostUrl;
				if (hostUrl != null
						&& hostUrl.toLowerCase().startsWith("http://")) {
					baseUrl = item.mHostUrl;
				}
			}
		}
		return baseUrl;
	}

	public static boolean isNeedFreeFlow(Context context) {
		if (ClientVersion.isSupportFreeFlowVersion(context)) {
			FreeFlowItem item = getFreeFlowItem(context);
			if (item != null) {
				return true;
			}
		}
		return false;
	}

	private static FreeFlowItem getFreeFlowItem(Context context) {
		String operator = OperatorUtil.getOperator(context);
		FreeFlowItem returnResult = null;
		// Without a known operator no entry is looked up, and callers get null.
		if (operator != null && !OperatorUtil.isBlank(operator)) {
			new CallShowService();
			QueryConfigsResult result = CallShowService.getInstance().getInitConfig();
			List<FreeFlowItem> list = result.mFlowItems;
			// An empty server list is replaced with the bundled resource list, which is copied
			// into the config result and cached so later calls find it there.
			if (list == null || list.size() <= 0) {
				list = FreeFlowListParser
						.loadFromRes(context, R.xml.freeflow_list);
				// save to cache
				if (result.mFlowItems == null) {
					result.mFlowItems = new ArrayList<FreeFlowItem>();
				}
				result.mFlowItems.clear();
				result.mFlowItems.addAll(list);
				CacheForEverHelper.addServerConfigsToCache(result);
			}
			// The operator checks run in this order and the first true one picks the flow type; an
			// operator that matches none leaves the result null.
			if (OperatorUtil.isMobile(operator)) {
				returnResult = getMobileItem(list, FreeFlowItem.FLOW_TYPE_MOBILE);
			} else if (OperatorUtil.isMobileWap(operator)) {
				returnResult = getMobileItem(list,
						FreeFlowItem.FLOW_TYPE_MOBILE_WAP);
			} else if (OperatorUtil.isUnicom(operator)) {
				returnResult = getMobileItem(list,
						FreeFlowItem.FLOW_TYPE_UNICOM);
			} else if (OperatorUtil.isUnicomWap(operator)) {
				returnResult = getMobileItem(list,
						FreeFlowItem.FLOW_TYPE_UNICOM_WAP);
			} else if (OperatorUtil.isTelcom(operator)) {
				returnResult = getMobileItem(list,
						FreeFlowItem.FLOW_TYPE_TELCOM);
			} else if (OperatorUtil.isTelcomWap(operator)) {
				returnResult = getMobileItem(list,
						FreeFlowItem.FLOW_TYPE_TELCOM_WAP);
			}
		}
		return returnResult;
	}

	/**
	 * Returns the first non-null item whose trimmed flow type equals defaultOpcode ignoring case.
	 * It returns null for a null or empty list or a null code.
	 */
	public static FreeFlowItem getMobileItem(List<FreeFlowItem> itemList,
			String defaultOpcode) {
		FreeFlowItem returnResult = null;
		if (itemList != null && itemList.size() > 0 && defaultOpcode != null) {
			for (FreeFlowItem item : itemList) {
				if (item != null && item.mFlowType != null) {
					if (defaultOpcode.equalsIgnoreCase(item.mFlowType.trim())) {
						returnResult = item;
						break;
					}
				}
			}
		}
		return returnResult;
	}
}
