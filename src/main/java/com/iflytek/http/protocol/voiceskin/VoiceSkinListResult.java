/*
 * Holds one page of voice-skin results: paging counters, a more-results flag, an optional stored
 * XML string and a list of VoiceSkinItem entries kept in the order added. Each VoiceSkinItem is
 * filled by its static parse method from an XmlPullParser. It answers ring-type and per-operator
 * questions by splitting its pipe-separated operator, fee and deadline strings into three slots,
 * numbered 1 to 3. An operator index outside 1..3 is treated as no operator chosen.
 */
package com.iflytek.http.protocol.voiceskin;

import android.graphics.Bitmap;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VoiceSkinListResult extends BaseResult {
    
	private static final long serialVersionUID = 1L;
	private String mPageId;
	private int mPageCount;
	private int mTotal;
	private int mPageSize;
	private int mPage;
	/**
	 * This field is public and is read here only by hasMore, where "1" means more results whatever
	 * the page counters say.
	 */
	public String mHasMore;
	private List<VoiceSkinItem> mVoiceSkinList;
	private String mXml;//(对应查询情况下,搜索结果为空时,默认查询所得xml)
	
	/**
	 * The list is created up front, so size and getList work on an empty result without a null
	 * check.
	 */
	public VoiceSkinListResult() {
		mVoiceSkinList = new ArrayList<VoiceSkinItem>();
	}
	
	public void setPageId(String pageId) {
		mPageId = pageId;
	}
	
	public String getPageId() {
		return mPageId;
	}
	
	public void setPageCount(int pageCount) {
		mPageCount = pageCount;
	}
	
	public int getPageCount() {
		return mPageCount;
	}
	
	public void setTotal(int total) {
		mTotal = total;
	}
	
	public int getTotal() {
		return mTotal;
	}
	
	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}
	
	public int getPageSize() {
		return mPageSize;
	}
	
	public void setPage(int page) {
		mPage = page;
	}
	
	public int getPage() {
		return mPage;
	}
	
	public void addSkinItem(VoiceSkinItem skinItem) {
		mVoiceSkinList.add(skinItem);
	}
	
	public int size() {
		return mVoiceSkinList.size();
	}
	
	public List<VoiceSkinItem> getList(){
		return mVoiceSkinList;
	}
	
	public void setXml(String xml) {
		mXml = xml;
	}
	
	/**
	 * Returns whatever setXml stored, not XML built from the list, and null if setXml was never
	 * called.
	 */
	public String toXml() {
		return mXml;
	}
	
	public VoiceSkinItem get(int index) {
		return mVoiceSkinList.get(index);
	}

	/**
	 * Returns true when the page counters show a later page or the server flag is "1". For
	 * example, with a page count of 3, page 0 gives 0 < 2, so it is true. Page 2 gives 2 < 2,
	 * which fails, so only mHasMore "1" can make it true.
	 */
	public boolean hasMore() {
		if (mPage < mPageCount-1 || "1".equals(mHasMore)) {
			return true;
		}
		return false;
	}

	/**
	 * One voice-skin entry: ring, alarm, SMS and color-ring resources as strings, per-operator
	 * availability, fee and deadline strings, and an optional bitmap.
	 */
	public static class VoiceSkinItem implements Serializable {
		
		private static final long serialVersionUID = 1L;
		public String mId;
		public String mSkinName;
		public String mSkinDesc;
		public String mPicUrl;
		public String mLogoUrl;
		public String mRingUrl;
		public String mRingName;
		public String mAlarmUrl;
		public String mAlarmName;
		public String mSmsUrl;
		public String mSmsName;
		
		public String mColorRingUrl;
		public String mColorRingName;
		
		public String mColorRingWorkId;
		public String mColorRingWorkType;
		
		public String mRingType;  // 1：酷铃，2：普通彩铃
		public String mOperator;  // 运营商信息 格式如下：1|0|1
		public String mFee;  // 彩铃费用 格式如下：4|6|8
		public String mDeadLine;  //彩铃有效期，格式为 3|6|12 
		
		/**
		 * Neither parse nor the copy constructor sets this; it is filled only through setBitmap.
		 */
		private Bitmap mBitmap = null;
		
		public VoiceSkinItem() {
		}
		
		/**
		 * Copies the listed fields from o by reference. mBitmap is not copied and stays null in
		 * the new item.
		 */
		public VoiceSkinItem(VoiceSkinItem o)
		{
			mId = o.mId;
			mSkinName = o.mSkinName;
			mPicUrl = o.mPicUrl;
			mRingName =o.mRingName;
			mRingUrl= o.mRingUrl;
			mAlarmName= o.mAlarmName;
			mAlarmUrl= o.mAlarmUrl;
			mSmsName=o.mSmsName;
			mSmsUrl = o.mSmsUrl;
			mLogoUrl = o.mLogoUrl;
			
			mColorRingUrl=o.mColorRingUrl;
			mColorRingName  = o.mColorRingName;
			mColorRingWorkId = o.mColorRingWorkId;
			mColorRingWorkType = o.mColorRingWorkType;
			
			mRingType =  o.mRingType;
			mFee  = o.mFee;
			mDeadLine  = o.mDeadLine;
			mOperator  = o.mOperator;
			
		}
		
		/**
		 * A missing or empty ring type is treated the same as type "1".
		 */
		public boolean isCoolRingRes() {
			return StringUtils.isEmpty(mRingType) || "1".equals(mRingType);
		}
		/**
		 * 检查是否能设为彩铃
		 */
		public boolean isCanSetColorRing() {
			// Only ring type "3" is refused; any other value, or none, is allowed.
			return StringUtils.isEmpty(mRingType) || !"3".equals(mRingType);
		}
		
		/**
		 * An empty type or type "1" is always allowed, and type "3" never is. Type "2" needs
		 * mOperator to split into exactly three parts. Then an out-of-range index allows it, and
		 * an in-range index reads that slot. For example, with "1|0|1", index 2 reads "0" and
		 * refuses, while index 3 allows. Any other type, or type "2" with a null or malformed
		 * mOperator, stays false.
		 */
		public boolean isCanSetColorRing(int operatorIndex){
			boolean can = false;
			if(StringUtils.isEmpty(mRingType) || "1".equals(mRingType))
				can = true;
			else if("3".equalsIgnoreCase(mRingType))
				can = false;
			else if("2".equals(mRingType) && mOperator != null){//普通彩铃
				// String.split drops trailing empty strings, so "1|0|" yields two parts and fails
				// the length check.
				String[] strs = mOperator.split("\\|");
				if(strs != null && strs.length == 3){//存在
					if(operatorIndex <= 0 || operatorIndex > 3)//未选中运营商，则所有运营商都有该资源
						can = true;
					else{
						can = "1".equals(strs[operatorIndex-1]);//检测选中运营商是否有该资源
					}
				}
			}
			return can;
		}
		
		/**
		 * Applies the same slot check as isCanSetColorRing(int) but ignores the ring type. It is
		 * false when mOperator is null or does not split into exactly three parts.
		 */
		public boolean hasCRInfoAtOperator(int operatorIndex) {
			boolean has = false;
			if(mOperator != null){
				String[] strs = mOperator.split("\\|");
				if(strs != null && strs.length == 3){//存在
					if(operatorIndex <= 0 || operatorIndex > 3)//未选中运营商，则所有运营商都有该资源
						has = true;
					else{
						has = "1".equals(strs[operatorIndex-1]);//检测选中运营商是否有该资源
					}
				}
			}
			return has;
		}
		
		/**
		 * When the chosen operator's slot is "1", returns the label literal for that index. An
		 * out-of-range index returns the same literal as index 1. A "0" slot, or a null or
		 * malformed mOperator, gives null.
		 */
		public String getOperatorInfo(int operatorIndex) {
			String operatorInfo = null;
			if(mOperator != null){
				String[] strs = mOperator.split("\\|");
				if(strs != null && strs.length == 3){//存在
					if(operatorIndex <= 0 || operatorIndex > 3)//未选中运营商，则所有运营商都有该资源
						operatorInfo = "\u4e2d\u56fd\u79fb\u52a8";
					else{
						if("1".equals(strs[operatorIndex-1])){//检测选中运营商是否有该资源
							operatorInfo = operatorIndex == 1 ? "\u4e2d\u56fd\u79fb\u52a8" : (operatorIndex == 2 ? "\u4e2d\u56fd\u8054\u901a" : (operatorIndex == 3 ? "\u4e2d\u56fd\u7535\u4fe1" : null));
						}
					}
				}
			}
			return operatorInfo;
		}
		
		/**
		 * Picks one entry of the three-part deadline string. For example, with "3|6|12", index 0
		 * or 4 gives "3" whatever mOperator holds. Index 2 gives "6" only when
		 * hasCRInfoAtOperator(2) is true, and null otherwise.
		 */
		public String getDeadLine(int operatorIndex)
		{
			String deadline = null;
			if (mDeadLine != null){
				String[] deadlines = StringUtils.split(mDeadLine, "|");
				if(deadlines != null && deadlines.length == 3){//存在
					if(operatorIndex <= 0 || operatorIndex > 3)//未选中运营商，则所有运营商都有该资源
						deadline = deadlines[0];
					else{
						if (hasCRInfoAtOperator(operatorIndex))
						{
							deadline = deadlines[operatorIndex - 1];
						}
					}
				}
			}
			return deadline;
		}
		
		/**
		 * Uses the same selection as getDeadLine, applied to mFee. For example, with "4|6|8" and
		 * operator "1|0|1", index 3 gives "8", while index 2 gives null because slot 2 is "0".
		 */
		public String getFee(int operatorIndex)
		{
			String fee = null;
			if(mFee != null){
				String[] fees = StringUtils.split(mFee, "|");
				if(fees != null && fees.length == 3){//存在
					if(operatorIndex <= 0 || operatorIndex > 3)//未选中运营商，则所有运营商都有该资源
						fee = fees[0];
					else{
						if (hasCRInfoAtOperator(operatorIndex))
						{
							fee = fees[operatorIndex - 1];
						}
					}
				}
			}
			return fee;
		}
		
		public boolean isNormalCR() {
			return "2".equals(mRingType);
		}

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
		}

		/**
		 * Reads fields from the parser's current event until an end tag named endTag
		 * (case-insensitive), then returns the item. If the document ends first, the partly filled
		 * item is returned. Start tags with unknown names are skipped, and a repeated tag
		 * overwrites the earlier value.
		 */
		public static VoiceSkinItem parse(XmlPullParser parser, String endTag) throws IOException, XmlPullParserException {
			int eventType = parser.getEventType();
	        VoiceSkinItem skinItem = new VoiceSkinItem();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				// Events without a name, such as text, cannot match any tag, so the parser just
				// advances.
				if(name == null){
					eventType = parser.next();
					continue;
				}
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if("id".equalsIgnoreCase(name)){
						skinItem.mId = XmlUtils.readText(parser, name);
					} else if("skinname".equalsIgnoreCase(name)){
						skinItem.mSkinName = XmlUtils.readText(parser, name);
					} else if("picurl".equalsIgnoreCase(name)){
						skinItem.mPicUrl = XmlUtils.readText(parser, name);
					} else if("skindesc".equalsIgnoreCase(name)){
						skinItem.mSkinDesc = XmlUtils.readText(parser, name);
					} else if("logourl".equalsIgnoreCase(name)){
						skinItem.mLogoUrl = XmlUtils.readText(parser, name);
					} else if("ringname".equalsIgnoreCase(name)){
						skinItem.mRingName  = XmlUtils.readText(parser, name);
					} else if("ringurl".equalsIgnoreCase(name)){
						skinItem.mRingUrl  = XmlUtils.readText(parser, name);
					} else if("alarmname".equalsIgnoreCase(name)){
						skinItem.mAlarmName  = XmlUtils.readText(parser, name);
					} else if("alarmurl".equalsIgnoreCase(name)){
					    skinItem.mAlarmUrl  = XmlUtils.readText(parser, name);
					} else if("smsname".equalsIgnoreCase(name)){
						skinItem.mSmsName  = XmlUtils.readText(parser, name);
					} else if("smsurl".equalsIgnoreCase(name)){
						skinItem.mSmsUrl  = XmlUtils.readText(parser, name);
					} else if("colorname".equalsIgnoreCase(name)){
						skinItem.mColorRingName  = XmlUtils.readText(parser, name);
					} else if("colorurl".equalsIgnoreCase(name)){
						skinItem.mColorRingUrl  = XmlUtils.readText(parser, name);
					} else if("workid".equalsIgnoreCase(name)){
						skinItem.mColorRingWorkId  = XmlUtils.readText(parser, name);
					} else if("worktype".equalsIgnoreCase(name)){
						skinItem.mColorRingWorkType  = XmlUtils.readText(parser, name);
					}else if("ringtype".equalsIgnoreCase(name)){
						skinItem.mRingType  = XmlUtils.readText(parser, name);
					}else if("fee".equalsIgnoreCase(name)){
						skinItem.mFee  = XmlUtils.readText(parser, name);
					}else if("deadline".equalsIgnoreCase(name)){
						skinItem.mDeadLine  = XmlUtils.readText(parser, name);
					}else if("operator".equalsIgnoreCase(name)){
						skinItem.mOperator  = XmlUtils.readText(parser, name);
					}
				break;
				case XmlPullParser.END_TAG:
					// Any other end tag is ignored, and the loop keeps reading.
					if(endTag.equalsIgnoreCase(name)){
						return skinItem;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
	        return skinItem;
		}

	}
	
}
