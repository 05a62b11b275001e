/*
 * Describes a script to upload: a path, an ordered list of items and a separate list of DiyStat
 * records. Items and stats are appended through their add methods. The getters return the live
 * lists, so changes made through them show up here. appendScriptInfo writes the path and items as
 * XML, but it does not write the DiyStat list.
 */
package com.iflytek.http.protocol.uploadscript;

import com.iflytek.stat.DiyStat;
import com.iflytek.xml.pack.XmlPackWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadScriptInfo implements Serializable
{
	private static final long serialVersionUID = -2869335604205413689L;
	private String mPath = null;
	private List<UploadScriptItem> mClipList = new ArrayList<UploadScriptItem>();
	private List<DiyStat> mDiyStats = new ArrayList<DiyStat>();
	
	public void setPath(String path)
	{
		mPath = path;
	}
	
	public String getPath()
	{
		return mPath;
	}
	
	public List<DiyStat> getDiyStats()
	{
		return mDiyStats;
	}
	
	public void addDiyStat(DiyStat diyStat)
	{
		mDiyStats.add(diyStat);
	}
	
	public void addItem(UploadScriptItem item)
	{
		mClipList.add(item);
	}
	
	public List<UploadScriptItem> getList()
	{
		return mClipList;
	}
	
	/**
	 * Writes the node tag, then path, then an itemlist holding one scriptitem element per item in
	 * insertion order, then the closing tags. An empty list still produces an empty itemlist
	 * element.
	 */
	public void appendScriptInfo(String node, XmlPackWriter writer) throws IOException
	{
		writer.startTag(node);
		writer.writeValue(mPath, "path");
		writer.startTag("itemlist");
		for(UploadScriptItem item : mClipList)
		{
			item.appendXMLNode("scriptitem",writer);
		}
		writer.endTag("itemlist");
		writer.endTag(node);
	}
	
}
