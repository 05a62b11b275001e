/*
 * Parses a single-ring entry from JSON: its id, name, description, image and time strings, plus a
 * nested author and ring resource item.
 */
package com.iflytek.http.protocol.queryhomeres;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.io.Serializable;

public class SingleItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 单曲编号 */
    public String mSingleNo;
    /** 单曲名称 */
    public String mName;
    /** 单曲描述 */
    public String mContent;
    /** 创建时间(格式：2014-04-24 11:42:38) */
    public String mCreatedTime;
    /** 图片地址 */
    public String mImgUrl;
    /** 上传作者的信息 */
    public AuthorItem mAuthor;
    /** 铃声信息项 */
    public RingResItem mRingResItem;

    /**
     * Missing keys leave fields null. The nested author and ring item are built only when their
     * objects are present and non-null, so both can be null after construction.
     */
    public SingleItem(JSONObject jobj) {
        if (jobj.containsKey("singleno")) {
            mSingleNo = jobj.getString("singleno");
        }

        if (jobj.containsKey("sname")) {
            mName = jobj.getString("sname");
        }

        if (jobj.containsKey("content")) {
            mContent = jobj.getString("content");
        }
        
        if (jobj.containsKey("imgurl")) {
            mImgUrl = jobj.getString("imgurl");
        }

        if (jobj.containsKey("createdtime")) {
            mCreatedTime = jobj.getString("createdtime");
        }

        if (jobj.containsKey("author")) {
            JSONObject jAuthor = jobj.getJSONObject("author");
            if (jAuthor != null) {
                mAuthor = new AuthorItem(jAuthor);
            }
        }

        if (jobj.containsKey("resitem")) {
            JSONObject jItem = jobj.getJSONObject("resitem");
            if (jItem != null) {
                mRingResItem = new RingResItem(jItem);
            }
        }
    }
}
