/*
 * Turns ring-and-suit search responses into a SearchRingResult, from either JSON or XML. In JSON,
 * a "result" object carries the page header. When that object is missing, status and paging are
 * read from the top level instead. Either way, the search fields and the ring list come from the
 * top-level object. The XML path walks pull events until the closing result tag, filling in
 * status, paging, counts, suits, ring items and search metadata.
 */
package com.iflytek.phoneshow.player.http.searchringandsuit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BaseJsonParser;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.item.SuitItem;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchRingParser extends BaseJsonParser {

	
	
	@Override
	public BaseResult parseFromJson(String text) {
		JSONObject jsonObj = JSONObject.parseObject(text);
		
		JSONObject header = jsonObj.getJSONObject("result");
		SearchRingResult result = new SearchRingResult();
		BaseResult baseResult = null;
		// A missing header is read as an error-style response whose fields sit at the top level,
		// though the same result object is still returned.
		if(header == null) {
			baseResult = parseErrorResult(result, jsonObj);
		} else {
			baseResult = result;
			//parse base result
			parseBasePageResult(result, header);
			//parse result data
			parseResultData(result, jsonObj);
		}
		return baseResult;
	}
	
	/**
	 * Each key is read only if present, so absent keys keep the result's defaults. Null entries in
	 * ringinfos are skipped, and every other entry becomes a RingResItem in array order.
	 */
	private void parseResultData(SearchRingResult result, JSONObject jsonObj) {
		if(jsonObj.containsKey("searchsid")) {
			result.mSearchSid = jsonObj.getString("searchsid");
		}
		if(jsonObj.containsKey("searchtype")) {
			result.mSearchType = jsonObj.getString("searchtype");
		}
		if(jsonObj.containsKey("keyword")) {
			result.mKeyWord = jsonObj.getString("keyword");
		}
		if(jsonObj.containsKey("singer")) {
			result.mSinger = jsonObj.getString("singer");
		}
		if(jsonObj.containsKey("song")) {
			result.mSong = jsonObj.getString("song");
		}
		if(jsonObj.containsKey("tolerance")) {
			result.mTolerance = jsonObj.getString("tolerance");
		}
		if(jsonObj.containsKey("keywordtype")) {
			result.mKeyWordType = jsonObj.getString("keywordtype");
		}
		if(jsonObj.containsKey("ringinfos")) {
			JSONArray ringArry = jsonObj.getJSONArray("ringinfos");
			if(ringArry != null) {
				// The raw double cast lets the array be iterated as JSONObjects. An element of any
				// other non-null type would throw ClassCastException.
				for(JSONObject ringObj : (Iterable<JSONObject>) (Iterable) ringArry) {
					if(ringObj != null) {
						RingResItem item = new RingResItem(ringObj);
						result.mRingList.add(item);
					}
				}
			}
		}
	}
	
	/**
	 * Reads the page count from "pcount", while the XML path uses "pgcount". The search data is
	 * still parsed, so an error response can carry rings.
	 */
	private BaseResult parseErrorResult(SearchRingResult result, JSONObject jsonObj) {
		if (jsonObj.containsKey("status")) {
			result.setStatus(jsonObj.getString("status"));
		}
		if (jsonObj.containsKey("returndesc")) {
			result.setReturnDesc(jsonObj.getString("returndesc"));
		}
		if (jsonObj.containsKey("returncode")) {
			result.setReturnCode(jsonObj.getString("returncode"));
		}
		if (jsonObj.containsKey("pgid")) {
			result.setPageId(jsonObj.getString("pgid"));
		}
		if (jsonObj.containsKey("pcount")) {
			result.setPageCount(NumberUtil.parseInt(jsonObj.getString("pcount")));
		}
		if (jsonObj.containsKey("total")) {
			result.setTotal(NumberUtil.parseInt(jsonObj.getString("total")));
		}
		if (jsonObj.containsKey("pgsize")) {
			result.setPageSize(NumberUtil.parseInt(jsonObj.getString("pgsize")));
		}
		if (jsonObj.containsKey("page")) {
			result.setPageIndex(NumberUtil.parseInt(jsonObj.getString("page")));
		}
		if (jsonObj.containsKey("hasmore")) {
			result.setHasMore(jsonObj.getString("hasmore"));
		}
		//parse non result data
		parseResultData(result, jsonObj);
		
		return result;
	}
	
	/**
	 * Public entry point that only delegates to parseFromJson.
	 */
	public BaseResult parseJsonResult(String text) {
		return parseFromJson(text);
	}

	@Override
	protected BaseResult parse(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		SearchRingResult result = new SearchRingResult();
		// Starts from the parser's current event and loops until the closing result tag or the end
		// of the document.
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			if (type == XmlPullParser.START_TAG) {
				// status and returndesc are matched case-sensitively, while all later tags ignore
				// case. So "Status" is skipped but "ReturnCode" is read.
				if ("status".equals(tagName)) {
					result.setStatus(XmlResourceParserHelper.getTextValue(
							parser, "status"));
				}

				else if ("returndesc".equals(tagName)) {
					result.setReturnDesc(XmlResourceParserHelper.getTextValue(
							parser, "returndesc"));
				}

				else if ("returncode".equalsIgnoreCase(tagName)) {
					// The matched tag name is passed, so the helper reads this element's value.
					result.setReturnCode(XmlResourceParserHelper.getTextValue(
							parser, tagName));
				}

				else if ("pgid".equalsIgnoreCase(tagName)) {
					result.setPageId(XmlResourceParserHelper.getTextValue(
							parser, "pgid"));
				}

				else if ("pgcount".equalsIgnoreCase(tagName)) {
					result.setPageCount(NumberUtil.parseInt(XmlResourceParserHelper
							.getTextValue(parser, "pgcount")));
				}

				else if ("page".equalsIgnoreCase(tagName)) {
					result.setPageIndex(NumberUtil.parseInt(XmlResourceParserHelper
							.getTextValue(parser, "page")));
				}

				else if ("pgsize".equalsIgnoreCase(tagName)) {
					result.setPageSize(NumberUtil
							.parseInt(XmlResourceParserHelper.getTextValue(
									parser, tagName)));
				}

				else if ("total".equalsIgnoreCase(tagName)) {
					result.setTotal(NumberUtil
							.parseInt(XmlResourceParserHelper.getTextValue(
									parser, "total")));
				} else if ("hasmore".equalsIgnoreCase(tagName)) {
					result.setHasMore(XmlResourceParserHelper.getTextValue(
							parser, tagName));
				}

				else if ("ringcount".equalsIgnoreCase(tagName)) {
					result.mRingCount = NumberUtil.parseInt(XmlResourceParserHelper
							.getTextValue(parser, tagName));
				}

				else if ("suitcount".equalsIgnoreCase(tagName)) {
					result.mSuitCount = NumberUtil.parseInt(XmlResourceParserHelper
							.getTextValue(parser, tagName));
				}

				else if ("suit".equalsIgnoreCase(tagName)) {
					// Suits and ring items are read by their own parse methods, given the matched
					// tag name. Whatever those methods return is added in document order.
					SuitItem item = SuitItem.parse(parser, tagName);
					result.addSuit(item);
				}

				else if ("resitem".equalsIgnoreCase(tagName)) {
					RingResItem item = RingResItem.parse(parser,
							tagName);
					result.addRing(item);
				}

				else if ("searchsid".equalsIgnoreCase(tagName)) {
					result.mSearchSid = XmlResourceParserHelper.getTextValue(
							parser, tagName);
				} else if ("searchtype".equalsIgnoreCase(tagName)) {
					result.mSearchType = XmlResourceParserHelper.getTextValue(
							parser, tagName);
				} else if ("fine".equalsIgnoreCase(tagName)) {
					result.mFine = XmlResourceParserHelper.getTextValue(
							parser, tagName);
				} else if ("keyword".equalsIgnoreCase(tagName)) {
					// The keyword goes through the setter here, while the JSON path assigns the
					// field directly.
					result.setKeyWord(XmlResourceParserHelper.getTextValue(
							parser, tagName));
				} else if ("vssid".equalsIgnoreCase(tagName)) {
					result.mVssid = XmlResourceParserHelper.getTextValue(
							parser, tagName);
				} else if ("log".equalsIgnoreCase(tagName)) {
					// The "log" element is stored as mVslog.
					result.mVslog = XmlResourceParserHelper.getTextValue(
							parser, tagName);
				}
			}

			// Stops at the closing result tag, leaving any later events unread.
			if (type == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tagName)) {
				break;
			}

			type = parser.next();
		}

		return result;
	}
}
