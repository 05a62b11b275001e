/*
 * Holds a list of category items parsed from XML, the raw XML text, and the cache support of
 * HasCacheResult. Items are added singly or in bulk, looked up and removed by index or id, and
 * compared with another result by id and position in isTheSame. CategoryItem.parse builds each
 * item from pull-parser events up to the given parent end tag. getCategoryList hands out the live
 * list, while getCategoryCopyList returns a shallow copy that can be changed without touching this
 * result.
 */
package com.iflytek.http.protocol.querycategory;

import com.iflytek.http.protocol.HasCacheResult;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 分类请求返回对应数据。
 * 
 * 
 */
public class QueryCategoryResult extends HasCacheResult implements Serializable
{
    private static final long serialVersionUID = 6159741688247796733L;
    
    /**
     * The list starts empty but can be replaced through setCategoryList. Methods here use it
     * without a null check, so it must not be set to null.
     */
    private List<QueryCategoryResult.CategoryItem> mCategoryList = new ArrayList<QueryCategoryResult.CategoryItem>();
    
    private String mXml;
    
    public QueryCategoryResult()
    {
        
    }
    
    /**
     * Stores the given list itself, not a copy.
     */
    public void setCategoryList(List<QueryCategoryResult.CategoryItem> list)
    {
        mCategoryList = list;
    }
    
    /**
     * 判断与指定结果的分类列表是否一致。ringrecItem不为空时，先从结果中暂时移除该项再比较，比较后放回原位置
     * 
     * @param ringrecItem
     * @param result
     * @return
     */
    public boolean isTheSame(QueryCategoryResult.CategoryItem ringrecItem, QueryCategoryResult result)
    {
        if (result != null)
        {
            QueryCategoryResult.CategoryItem item = null;
            int index = -1;
            int size = getCategorySize();
            if (ringrecItem != null)
            {
                // The other result must hold exactly one more item than this one, the extra being
                // ringrecItem; for example, 4 items here need 5 there.
                int total = size + 1;
                if (total != result.getCategorySize())
                {
                    return false;
                }
                
                List<QueryCategoryResult.CategoryItem> itemList = result.getCategoryList();
                
                // Finds the first item in the other list whose id matches ringrecItem, removes it
                // and remembers its index so it can be reinserted.
                for (int i = 0; i < total; i++)
                {
                    if (ringrecItem.isTheSame(itemList.get(i)))
                    {
                        item = itemList.get(i);
                        index = i;
                        itemList.remove(index);
                        break;
                    }
                }
                
                // When no item matches, nothing was removed and the lists count as different.
                if (index < 0)
                {
                    return false;
                }
            }
            else
            {
                if (size != result.getCategorySize())
                {
                    return false;
                }
                
            }
            
            List<QueryCategoryResult.CategoryItem> itemList = result.getCategoryList();
            // size was taken before the removal, so it now equals the other list's length. The
            // lists are then compared pairwise by id. For example, [a,b] here against [a,x,b] with
            // x as ringrecItem becomes [a,b] after removal and gives true.
            for (int i = 0; i < size; i++)
            {
                if (!mCategoryList.get(i).isTheSame(itemList.get(i)))
                {
                    // The item is reinserted on this early exit too, so the other list has its
                    // original order whichever way the comparison ends.
                    if (index >= 0 && item != null)
                    {
                        itemList.add(index, item);
                    }
                    return false;
                }
            }
            
            if (index >= 0 && item != null)
            {
                itemList.add(index, item);
            }
            return true;
        }
        // A null result is never the same.
        return false;
    }
    
    /**
     * 添加分类
     * 
     * @param category
     */
    public void addItem(QueryCategoryResult.CategoryItem category)
    {
        mCategoryList.add(category);
    }
    
    /**
     * 添加一组分类
     * 
     * @param categoryList
     */
    public void addCategoryList(List<QueryCategoryResult.CategoryItem> categoryList)
    {
        mCategoryList.addAll(categoryList);
    }
    
    /**
     * 获取分类列表
     * 
     * @return
     */
    public List<QueryCategoryResult.CategoryItem> getCategoryList()
    {
        return mCategoryList;
    }
    
    /**
     * Shallow copy: the list is new but the items are shared with this result.
     */
    public List<QueryCategoryResult.CategoryItem> getCategoryCopyList()
    {
        return new ArrayList<QueryCategoryResult.CategoryItem>(mCategoryList);
    }
    
    /**
     * 获取某个条目
     * 
     * @param index
     * @return
     */
    public QueryCategoryResult.CategoryItem getItem(int index)
    {
        // An out-of-range index, such as -1 or the list size, gives null instead of throwing.
        return (index >= 0 && index < mCategoryList.size()) ? mCategoryList.get(index) : null;
    }
    
    /**
     * Removes and returns the first item whose id equals the given id. The result is null for an
     * id that StringUtils.isEmpty rejects, or when no item matches. Returning inside the loop
     * means the cached size is never used after a removal.
     */
    public QueryCategoryResult.CategoryItem removeItem(String id)
    {
        if (StringUtils.isEmpty((CharSequence) id))
        {
            return null;
        }
        
        int size = mCategoryList.size();
        for (int i = 0; i < size; i++)
        {
            if (id.equals(mCategoryList.get(i).mId))
            {
                return mCategoryList.remove(i);
            }
        }
        return null;
    }
    
    /**
     * Any exception from remove, such as one for an out-of-range index, is swallowed and the
     * method returns null.
     */
    public QueryCategoryResult.CategoryItem removeItem(int index)
    {
        QueryCategoryResult.CategoryItem item = null;
        try
        {
            item = mCategoryList.remove(index);
        }
        catch (Exception e)
        {
        }
        return item;
    }
    
    /**
     * 获取已加载的分类的个数
     * 
     * @return
     */
    public int getCategorySize()
    {
        return mCategoryList.size();
    }
    
    /**
     * The raw XML is kept exactly as given and returned unchanged by toXml. Nothing here derives
     * it from the list.
     */
    public void setXml(String xml)
    {
        mXml = xml;
    }
    
    /**
     * 返回原始数据
     * 
     * @return
     */
    public String toXml()
    {
        return mXml;
    }
    
    /**
     * 判断该分类列表是否为空，仅仅对mCategoryList判空
     * 
     * @return
     */
    public boolean isEmpty()
    {
        return mCategoryList.isEmpty();
    }

    /**
     * 分类条目
     * 
     */
    public static class CategoryItem implements Serializable
    {
        private static final long serialVersionUID = -9105707509652033015L;

        // ID
        public String mId;

        // 名称
        public String mTitle;

        // 图标
        public String mPicUrl;

        // 类型
        public String mType;

        // 描述
        public String mDesc;

        public CategoryItem()
        {

        }

        /**
         * Copies the five string fields by reference into a new item, so the argument must be
         * non-null.
         */
        public CategoryItem(QueryCategoryResult.CategoryItem categoryItem)
        {
            this.mId = categoryItem.mId;
            this.mTitle = categoryItem.mTitle;
            this.mPicUrl = categoryItem.mPicUrl;
            this.mType = categoryItem.mType;
            this.mDesc = categoryItem.mDesc;

        }

        public String getPicUrl()
        {
            return mPicUrl;
        }

        public boolean isSupportItem()
        {
        	// True only when mType is exactly "0"; null or any other text, including " 0", gives
        	// false.
        	return "0".equals(mType);
        }

        public String getId()
        {
            return mId;
        }

        /**
         * Compares by id only and gives false when this item's id is null. The argument must be
         * non-null, because getId is called on it.
         */
        public boolean isTheSame(QueryCategoryResult.CategoryItem item)
        {
            return mId != null && mId.equals(item.getId());
        }

        public String getDesc()
        {
            return mDesc;
        }

        /**
         * Begins at the current event and reads id, title, picurl, type and desc
         * case-insensitively until the end tag named parentXmlTag (which must be non-null) or the
         * end of the document. Other tags are ignored, and absent fields stay null.
         */
        public static final QueryCategoryResult.CategoryItem parse(XmlPullParser parser, String parentXmlTag) throws IOException, XmlPullParserException
        {
            QueryCategoryResult.CategoryItem item = new QueryCategoryResult.CategoryItem();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String name = parser.getName();
                // Unnamed events such as text are stepped over.
                if (name == null)
                {
                    eventType = parser.next();
                    continue;
                }

                if (eventType == XmlPullParser.START_TAG)
                {
                    if ("id".equalsIgnoreCase(name))
                    {
                        item.mId = XmlUtils.readText(parser, name);
                    }
                    else if ("title".equalsIgnoreCase(name))
                    {
                        item.mTitle = XmlUtils.readText(parser, name);
                    }
                    else if ("picurl".equalsIgnoreCase(name))
                    {
                        item.mPicUrl = XmlUtils.readText(parser, name);
                    }
                    else if ("type".equalsIgnoreCase(name))
                    {
                        item.mType = XmlUtils.readText(parser, name);
                    }
                    else if ("desc".equalsIgnoreCase(name))
                    {
                        item.mDesc = XmlUtils.readText(parser, name);
                    }
                }
                else if (eventType == XmlPullParser.END_TAG)
                {
                    if (parentXmlTag.equalsIgnoreCase(name))
                    {
                        break;
                    }
                }

                eventType = parser.next();
            }

            return item;
        }
    }
}
