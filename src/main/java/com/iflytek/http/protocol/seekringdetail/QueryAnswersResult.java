/*
 * Paged result that holds answer entries for a ring request in a public list, which starts empty
 * and is filled by the code that parses the response.
 */
package com.iflytek.http.protocol.seekringdetail;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;

import java.util.ArrayList;
import java.util.List;

// 应征列表
public class QueryAnswersResult extends BasePageResult
{
	private static final long serialVersionUID = 1L;
	public List<QueryAskRingListResult.AnswerInfo> mAnswerInfos = new ArrayList<QueryAskRingListResult.AnswerInfo>();
}
