package com.iflytek.http.protocol.queryanchorlist;

import com.iflytek.http.protocol.HasCacheResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 精品库请求返回结果数据
 * 
 */
public class QueryAnchorListResult extends HasCacheResult implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public List<QueryAnchorListResult$AnchorItem> mAnchorList = new ArrayList<QueryAnchorListResult$AnchorItem>();
    
    private String mXml;

    /**
     * Appends without any duplicate check; use addAnchorCheck when ids must stay unique.
     */
    public void addAnchor(QueryAnchorListResult$AnchorItem anchor)
    {
        mAnchorList.add(anchor);
    }

    /**
     * Adds the anchor only if it has an id and no existing entry shares that id. Returns true only
     * when it was added; a null anchor or an anchor without an id is rejected.
     */
    public boolean addAnchorCheck(QueryAnchorListResult$AnchorItem anchor)
    {
        boolean result = false;
        
        if (anchor != null && anchor.mId != null)
        {
            for (int i = 0; i < mAnchorList.size(); i++)
            {
                QueryAnchorListResult$AnchorItem item = mAnchorList.get(i);
                if (anchor.mId.equals(item.mId))
                {
                    return result;
                }
            }
            
            mAnchorList.add(anchor);
            result = true;
        }
        
        return result;
    }

    public List<QueryAnchorListResult$AnchorItem> getAnchorList()
    {
        return mAnchorList;
    }

    public int getAnchorListSize()
    {
        return mAnchorList.size();
    }

    public void setXml(String mXml)
    {
        this.mXml = mXml;
    }

    public String getXml()
    {
        return mXml;
    }
}
