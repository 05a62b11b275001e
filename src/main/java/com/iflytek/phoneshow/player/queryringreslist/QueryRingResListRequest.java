/*
 * Describes one paged query for a ring resource list. Callers set the category and type, and
 * paging comes from BasePageRequest. The request then supplies its handler and the packed XML post
 * body. The handler uses that body to build the URL and parse the reply.
 */
package com.iflytek.phoneshow.player.queryringreslist;

import com.iflytek.phoneshow.player.BasePageRequest;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.ProtocolParams;

public class QueryRingResListRequest extends BasePageRequest {
    public static final String DOWNLOAD_RECOMMEND_DIYRING_CATID = "Download2SetDIYRingCategoryID";
    public static final String SUPPORT_FEATURED_RINGS_ID = "support_featured_ring_id";
    private String mCategoryId;
    private String mType;
    private String mRingType;

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public BaseRequestHandler getRequestHandler() {
        // A new handler on each call links this request to the URL builder and the list parser.
        return new QueryRingResListHandler();
    }

    @Override
    public String getPostContent() {
        ProtocolParams reqProtocolParams = new ProtocolParams();
        ProtocolParams bodyProtocolParams = new ProtocolParams();

        // The body carries the type, the page number and size, the category, the page id from an
        // earlier reply, and the ring type. No setter for mRingType appears here.
        bodyProtocolParams.addStringParam("type", mType);
        bodyProtocolParams.addStringParam("page", getPage());
        bodyProtocolParams.addStringParam("pagesize", getPageSize());
        bodyProtocolParams.addStringParam("categoryid", mCategoryId);
        bodyProtocolParams.addStringParam("pgid", getPageId());
        bodyProtocolParams.addStringParam("ringtype", mRingType);

        // Body parameters are packed together with an empty set of request-level parameters.
        return new BusinessLogicalProtocol().packRequest(bodyProtocolParams, reqProtocolParams);
    }

}
