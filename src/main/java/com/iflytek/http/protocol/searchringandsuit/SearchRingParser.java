/*
 * Turns a search-ring reply into a SearchRingResult and accepts either JSON or XML. parse decodes
 * the bytes as UTF-8 and checks the first non-blank character. A brace sends the text to
 * parseJson; anything else goes to the base parser, which calls parseTag for each tag. Both paths
 * fill the same result fields and ring items, and only the XML path adds suits and counts.
 */
package com.iflytek.http.protocol.searchringandsuit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 搜铃声的返回包：XML（{@code <result>} 下的 resitem、suit、搜索信息）或 JSON（{"result":{状态与分页},
 * 搜索信息, "ringinfos":[...]}，语音搜索的结果）。
 */
public class SearchRingParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new SearchRingResult();
    }

    @Override
    public BaseResult parse(byte[] data) throws IOException, XmlPullParserException {
        // trim removes leading whitespace or line breaks, so a JSON body that starts with them is
        // still recognised.
        String text = new String(data, "utf-8").trim();
        if (text.startsWith("{")) {
            try {
                return parseJson(JSONObject.parseObject(text));
            } catch (RuntimeException e) {
                // JSON errors are rethrown as XmlPullParserException, so callers handle both
                // formats through the one checked exception that parse already declares.
                throw new XmlPullParserException("bad json: " + e.getMessage());
            }
        }
        return super.parse(data);
    }

    /**
     * Accepts a JSON value of any type and reads it through its text. A missing value gives 0; any
     * other value goes to the inherited toInt with default 0.
     */
    private static int toInt(Object o) {
        return o == null ? 0 : toInt(o.toString(), 0);
    }

    private static BaseResult parseJson(JSONObject json) {
        SearchRingResult result = new SearchRingResult();
        JSONObject header = json.getJSONObject("result");
        // Status and paging fields come from the "result" object when one exists, and from the top
        // level otherwise. Search info and rings are always read from the top level.
        JSONObject base = header != null ? header : json;
        result.setStatus(base.getString("status"));
        result.setReturnCode(base.getString("returncode"));
        result.setReturnDesc(base.getString("returndesc"));
        result.setPageId(base.getString("pgid"));
        result.setPageCount(toInt(base.get("pcount")));
        // Total is -1 when the key is absent, so an unknown total can be told apart from a real 0.
        // A key that is present with a null value still gives 0.
        result.setTotal(base.containsKey("total") ? toInt(base.get("total")) : -1);
        result.setPageSize(toInt(base.get("pgsize")));
        result.setPageIndex(toInt(base.get("page")));
        result.setHasMore(base.getString("hasmore"));
        result.mSearchSid = json.getString("searchsid");
        result.mSearchType = json.getString("searchtype");
        result.mKeyWord = json.getString("keyword");
        result.mSinger = json.getString("singer");
        result.mSong = json.getString("song");
        result.mTolerance = json.getString("tolerance");
        result.mKeyWordType = json.getString("keywordtype");
        JSONArray rings = json.getJSONArray("ringinfos");
        if (rings != null) {
            for (int i = 0; i < rings.size(); i++) {
                JSONObject ring = rings.getJSONObject(i);
                // Null entries in ringinfos are skipped and never passed to RingResItem.
                if (ring != null) {
                    result.addRing(new RingResItem(ring));
                }
            }
        }
        return result;
    }

    @Override
    protected void parseTag(BaseResult baseResult, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        SearchRingResult result = (SearchRingResult) baseResult;
        if ("resitem".equalsIgnoreCase(tag)) {
            result.addRing(RingResItem.parse(parser, tag));
        } else if ("suit".equalsIgnoreCase(tag)) {
            result.addSuit(SuitItem.parse(parser, tag));
        } else if ("ringcount".equalsIgnoreCase(tag)) {
            result.mRingCount = toInt(getText(parser), 0);
        } else if ("suitcount".equalsIgnoreCase(tag)) {
            result.mSuitCount = toInt(getText(parser), 0);
        } else if ("searchsid".equalsIgnoreCase(tag)) {
            result.mSearchSid = getText(parser);
        } else if ("searchtype".equalsIgnoreCase(tag)) {
            result.mSearchType = getText(parser);
        } else if ("fine".equalsIgnoreCase(tag)) {
            result.mFine = getText(parser);
        } else if ("keyword".equalsIgnoreCase(tag)) {
            result.setKeyWord(getText(parser));
        } else if ("vssid".equalsIgnoreCase(tag)) {
            result.mVssid = getText(parser);
        } else if ("log".equalsIgnoreCase(tag)) {
            result.mVslog = getText(parser);
        } else if ("singer".equalsIgnoreCase(tag) && parser.getDepth() == 2) {
            result.mSinger = getText(parser);
        } else if ("song".equalsIgnoreCase(tag) && parser.getDepth() == 2) {
            result.mSong = getText(parser);
        }
    }
}
