/*
 * Paged detail of one ask-ring request: its item plus its answers, both typed by nested classes of
 * QueryAskRingListResult; the answer list starts empty.
 */
package com.iflytek.http.protocol.queryseekringdetail;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;

import java.util.ArrayList;
import java.util.List;

public class QuerySeekRingDetailResult extends BasePageResult{
	private static final long serialVersionUID = 7180757924731641684L;

	public QueryAskRingListResult.AskRingItem mAskRingItem;
	public List<QueryAskRingListResult.AnswerInfo> mAnswerInfos = new ArrayList<QueryAskRingListResult.AnswerInfo>();
	
	public QuerySeekRingDetailResult() {
		super();	
	}
}
