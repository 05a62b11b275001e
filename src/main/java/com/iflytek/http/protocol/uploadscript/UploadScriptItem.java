/*
 * Holds one script item (type, id, text, anchor id and file size) and writes it as an XML element
 * through XmlPackWriter.
 */
package com.iflytek.http.protocol.uploadscript;

import com.iflytek.xml.pack.XmlPackWriter;

import java.io.IOException;
import java.io.Serializable;

public class UploadScriptItem implements Serializable
{
	private static final long serialVersionUID = -2827419918102735194L;
    /**
     * 发音人不使用该属性
     */
    private int mItemType;
    private String mItemId;
    private String mItemText;
    private String mAnchorId;
    private long mFileSize;
    
    /**
     * Item type codes run from 1 to 5. mItemType is 0 when never set, which matches none of them.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_RECORD = 2;
    public static final int TYPE_SOUND = 3;
    // 本地录音的item
    public static final int TYPE_LOCAL = 4;
    public static final int TYPE_USEWORK = 5;
    
    public void setItemType(int itemType)
    {
        this.mItemType = itemType;
    }
    public int getItemType()
    {
        return mItemType;
    }
    
    public void setItemId(String itemId)
    {
        this.mItemId = itemId;
    }
    public String getItemId()
    {
        return mItemId;
    }
    
    public void setItemText(String itemText)
    {
        this.mItemText = itemText;
    }
    public String getItemText()
    {
        return mItemText;
    }
    
    public void setAnchorId(String anchorId)
    {
        this.mAnchorId = anchorId;
    }
    public String getAnchorId()
    {
        return mAnchorId;
    }
    
    
    public void setFileSize(long fileSize)
    {
    	this.mFileSize = fileSize;
    }
    
    public long getFileSize()
    {
    	return mFileSize;
    }
    
    /**
     * Writes itemtype, itemid, itemtext and anchorid through the writer's helpers. It then emits
     * filesize directly through writer.serializer with an empty namespace, and finally closes node
     * so that filesize stays inside it.
     */
    public void appendXMLNode(String node,XmlPackWriter writer) throws IOException{
		writer.startTag(node);
		writer.addTag(mItemType, "itemtype");
		writer.writeValue(mItemId, "itemid");
		writer.writeValue(mItemText, "itemtext");
		writer.writeValue(mAnchorId, "anchorid");
		long fileSize = this.mFileSize;
		// the writer must have been started before tags are written
		if (writer.output == null) {
			throw new IllegalStateException("\u8bf7\u5148\u8c03\u7528start\u65b9\u6cd5");
		}
		// The size is written as decimal text: 2048 becomes 2048 inside filesize, and an unset
		// size is written as "0".
		String fileSizeText = String.valueOf(fileSize);
		writer.serializer.startTag("", "filesize");
		writer.serializer.text(fileSizeText);
		writer.serializer.endTag("", "filesize");
		writer.endTag(node);
	}

}
