/*
 * Builds the paged "q_col_res" request for one column, identified by an id such as the constants
 * below, and wires its reply to QueryColumnResParser.
 */
package com.iflytek.phoneshow.player.querycolumnres;

import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BaseRequestHandlerHelper;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.player.ProtocolParams;
import com.iflytek.phoneshow.player.http.BaseResultParser;

public class QueryColumnResRequest extends BasePageRequest {

    public static final String CR_TOP_100 = "3001"; // 彩铃100强
    public static final String ALARM_TOP_100 = "3003"; // 闹钟彩铃100强
    public static final String RING_TOP_100 = "3002"; // 个性铃声100强
    public static final String SMS_TOP_100 = "3004"; // 短信100强
    public static final String VIP_CONTACT_TOP_100 = "3005"; // VIP联系人100强
    public static final String DOWNLOAD_RECOMMEND_DIYRING_CATID = "3006"; // 推荐下载diy

    private String id;

public QueryColumnResRequest(String id) {
	super();
    _requestName = "q_col_res";
    _requestTypeId = 243;
    this.id = id;
}

@Override
public boolean isAnalyse() {
	return true;
}

@Override
public BaseRequestHandler getRequestHandler() {
	 // Both getRequestHandler and getResultParser create a new QueryColumnResParser, so replies
	 // are parsed the same way through either path.
	 return new BaseRequestHandlerHelper(_requestName, new QueryColumnResParser(), true);
}

@Override
public String getPostContent() {
	ProtocolParams params = new ProtocolParams();
    params.addStringParam("id", id);
    // Only the column id goes into the params. The page id and the page number, converted from
    // getPage() by NumberUtil.parseInt, are packed alongside them under "qpm".
    return new BusinessLogicalProtocol().packJsonPageRequest(params, "qpm", getPageId(), NumberUtil.parseInt(this.getPage()),
            null);
}

@Override
public BaseResultParser getResultParser() {
	 return new QueryColumnResParser();
}

}
