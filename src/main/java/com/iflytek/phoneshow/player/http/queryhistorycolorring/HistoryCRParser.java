/*
 * Turns a JSON querysetringhistory reply into a RingWorksResult. Status, return code and paging
 * values come from the nested result object, while addmoney and the resitems array are read from
 * the top level, with each array entry becoming a RingResItem. A missing key leaves the matching
 * field at its default.
 */
package com.iflytek.phoneshow.player.http.queryhistorycolorring;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BaseJsonParser;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.queryringworks.RingWorksResult;

/**
 * 
 * 功能：解析查询用户彩铃设置历史的结果
 *      接口名：querysetringhistory
 */
public class HistoryCRParser extends BaseJsonParser {

	@Override
	public BaseResult parseFromJson(String dataStr) {
		JSONObject dataJobj = JSONObject.parseObject(dataStr);

		// The reply needs a result object, since obj is used below without a null check.
		JSONObject obj = dataJobj.getJSONObject("result");

		// 返回的结果对象
		RingWorksResult result = new RingWorksResult();

		if (obj.containsKey("status"))
			result.setStatus(obj.getString("status"));

		if (obj.containsKey("returndesc"))
			result.setReturnDesc(obj.getString("returndesc"));

		if (obj.containsKey("returncode"))
			result.setReturnCode(obj.getString("returncode"));

		// Unlike the status fields, addmoney is looked up on the top-level object rather than
		// inside result.
		if (dataJobj.containsKey("addmoney"))
			result.mAddMoney = NumberUtil.parseInt(dataJobj
					.getString("addmoney"));

		// 页ID
		if (obj.containsKey("pgid"))
			result.setPageId(obj.getString("pgid"));

		// 总页数
		if (obj.containsKey("pcount"))
			result.setPageCount((NumberUtil.parseInt(obj.getString("pcount"))));

		// 总数目
		if (obj.containsKey("total"))
			result.setTotal((NumberUtil.parseInt(obj.getString("total"))));

		// 页大小
		if (obj.containsKey("pgsize"))
			result.setPageSize((NumberUtil.parseInt(obj.getString("pgsize"))));

		// 当前页
		if (obj.containsKey("page"))
			result.setPageIndex((NumberUtil.parseInt(obj.getString("page"))));

		if (dataJobj.containsKey("resitems")) {
			// resitems : json数组
			JSONArray array = dataJobj.getJSONArray("resitems");

			if (array != null) {
				for (Object tj : array) {
					// The cast expects each array element to be a JSON object; any other element
					// type raises ClassCastException.
					JSONObject o = (JSONObject) tj;
					RingResItem tempRingRes = new RingResItem(o);
					// Items are appended to the result's existing list in array order.
					result.mResItems.add(tempRingRes);
				}
			}
		}
		return result;
	}
}
