/*
 * Turns a JSON reply into a RingWorksResult. Paging fields come from the "result" object, and each
 * non-null element of the "wks" array becomes a RingResItem, kept in array order.
 */
package com.iflytek.phoneshow.player.queryringworks;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BaseJsonParser;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.Iterator;

public class RingWorksParser extends BaseJsonParser {

	@Override
	public BaseResult parseFromJson(String json) {
		JSONObject jsonResult = JSONObject.parseObject(json);
		JSONObject pageResult = jsonResult.getJSONObject("result");

		RingWorksResult result = new RingWorksResult();
		parseBasePageResult(result, pageResult);
		// Without a "wks" key, the result keeps the empty list its constructor made.
		if (jsonResult.containsKey("wks")) {
			JSONArray resArray = jsonResult.getJSONArray("wks");
			Iterator<Object> resItera = resArray.iterator();

			// The list is replaced, not appended to, so only this reply's items are held.
			result.mResItems = new ArrayList<RingResItem>();
			while (resItera.hasNext()) {
				JSONObject obj = (JSONObject) resItera.next();
				// Null array elements are skipped rather than becoming items.
				if (obj == null) {
					continue;
				}

				RingResItem item = new RingResItem(obj);
				result.mResItems.add(item);
			}
		}

		return result;
	}
}
