/*
 * Maps a ring-show JSON object into a serializable item, copying each keyed field when present,
 * parsing "ussex" into an int, turning "labs" into RingShowLabel objects and "bims" into a list of
 * background image URLs. Helper methods read string flags ("1" for VIP, activity and like, "2" for
 * private) and join labels and images with "|". As a Downloadable, getDownloadItemList creates one
 * picture download per image in a directory derived from id and records each local file path.
 * getBgImgPaths returns those paths only after that call.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.download.Downloadable;
import com.iflytek.download.DownloadItem;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ViewHelper.Gender;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RingShowItem implements Downloadable ,Serializable{

	private static final long serialVersionUID = 4159619930481847876L;
	
	public static final String VIP_Y="1";
	public static final String VIP_N="0";
	
	public static final int RELEASESTATUS_ING=0;
	public static final int RELEASESTATUS_FAILED=1;
	public static final int RELEASESTATUS_SUCCESS=2;
	public static final int RELEASESTATUS_REMOVE=3;
	/**
	 * Neither this nor mReleaseStatus is set by the JSON constructor, so parsed items keep false
	 * and RELEASESTATUS_SUCCESS.
	 */
	public boolean mIsLoc=false;
	public int mReleaseStatus=RELEASESTATUS_SUCCESS;
	
	public String id;// id
	
	public String userId;// 用户id
	public String userName;// 用户名
	public String userPic;// 用户头像
	public String userSex;// 用户性别
	/**
	 * Derived from userSex in the constructor; stays 0 when "ussex" is absent.
	 */
	public int userSexInt;// 性别
	public String userVip;// 是否VIP
	public String wkNo;// 铃声id
	public String wkName;// 铃声名
	
	public String rsName;// 秀铃声名
	public String wkSrc;//来源
	public ArrayList<String> bgImgs;// 背景图片
	public String content;// 内容
	public String flowers;//鲜花数
	public String phoneDes;// 手机描述
	public String loc;// 地点
	public String createTime;// 创建时间
	public String isact;// 是否有活动
	public String isUserLike;// 用户是否喜欢
	public ArrayList<RingShowLabel> labels;// 标签

	public String priv; // 2表示私密
	public String sfnum;
	public String setcs;//设置来电秀权限 为空或1表示可以
	public String csnum; // 来电秀人数
	public String src;// 来源，1 为来电秀（PGC）
	public int ptype;// 付费类型
	
	public RingShowItem() {

	}

	public RingShowItem(JSONObject json) {
		if (json.containsKey("id")) {
			id = json.getString("id");
		}
		if (json.containsKey("usid")) {
			userId = json.getString("usid");
		}
		if (json.containsKey("usnm")) {
			userName = json.getString("usnm");
		}
		if (json.containsKey("uspic")) {
			userPic = json.getString("uspic");
		}
		if (json.containsKey("ussex")) {
			userSex = json.getString("ussex");
			// 0 is passed as the fallback value for parseInt.
			userSexInt=NumberUtils.parseInt(userSex, 0);
		}
		if (json.containsKey("usvip")) {
			userVip = json.getString("usvip");
		}
		if (json.containsKey("wkno")) {
			wkNo = json.getString("wkno");
		}
		if (json.containsKey("wknm")) {
			wkName = json.getString("wknm");
		}
		
		if (json.containsKey("rsname")) {
			rsName = json.getString("rsname");
		}
		if (json.containsKey("wksrc")) {
			wkSrc = json.getString("wksrc");
		}
		if (json.containsKey("cnt")) {
			content = json.getString("cnt");
		}
		if (json.containsKey("fnum")) {
			flowers = json.getString("fnum");
		}
		if (json.containsKey("pmodel")) {
			phoneDes = json.getString("pmodel");
		}
		if (json.containsKey("loc")) {
			loc = json.getString("loc");
		}
		if (json.containsKey("ctime")) {
			createTime = json.getString("ctime");
		}
		if (json.containsKey("isact")) {
			isact = json.getString("isact");
		}
		if (json.containsKey("isuserlike")) {
			isUserLike = json.getString("isuserlike");
		}

		if (json.containsKey("priv")) {
			priv = json.getString("priv");
		}
		
		if (json.containsKey("sfnum")) {
			sfnum = json.getString("sfnum");
		}
		
		if (json.containsKey("setcs")) {
			setcs = json.getString("setcs");
		}
		if (json.containsKey("csnum")) {
			csnum = json.getString("csnum");
		}
		if (json.containsKey("src")) {
			src = json.getString("src");
		}
		if (json.containsKey("ptype")) {
			// getIntValue gives 0 for a null value, the same as when the key is absent.
			ptype = json.getIntValue("ptype");
		}
		
		// labels stays null when the key is absent or null; null entries are skipped.
		if (json.containsKey("labs")) {
			JSONArray array = json.getJSONArray("labs");
			if (array != null) {
				labels=new ArrayList<RingShowLabel>();
				for (Object obj : array) {
					if(obj!=null){
						labels.add(new RingShowLabel((JSONObject)obj));
					}
				}
			} 
		}

		if (json.containsKey("bims")) {
			JSONArray array = json.getJSONArray("bims");
			if (array != null) {
				bgImgs=new ArrayList<String>();
				// The double cast treats each array element as a String; entries that fail
				// isNotEmpty are not added.
				for (String obj : (Iterable<String>) (Iterable) array) {
					if(StringUtils.isNotEmpty(obj)){
						bgImgs.add(obj);
					}
				}  
			}  
		} 
	}

	/**
	 * VIP_Y ("1") is also the true value for isAct and isUserLike; null or any other value gives
	 * false.
	 */
	public boolean isUserVip(){
		  return VIP_Y.equals(userVip);
	}
	
	public boolean isAct(){
		return VIP_Y.equals(isact);
	}
	
	public boolean isUserLike(){
		return VIP_Y.equals(isUserLike);
	}
	
	/**
	 * Compares the raw userSex string, not userSexInt; null or an unmatched value gives
	 * Gender.None.
	 */
	public Gender getGender() {
		if (Gender.Male.value.equals(userSex)) {
			return Gender.Male;
		} else if (Gender.Female.value.equals(userSex)) {
			return Gender.Female;
		} else {

			return Gender.None;
		}
	}
	
	/**
	 * True for both a null list and an empty one.
	 */
	public boolean bgIsEmpty(){
		return  bgImgs == null ? true : bgImgs.isEmpty();
	}
	
	/**
	 * Returns null when there are no labels, otherwise the names joined by "|". For example,
	 * labels "a" and "b" give "a|b".
	 */
	public String getLabelsStr(){
		String result=null;
		if(labels!=null&&labels.size()>0){
			result="";
			for(int i=0;i<labels.size();i++){
				RingShowLabel label=labels.get(i);
				if(label!=null){
					if(i==labels.size()-1){
						result=result+label.name;
					}else{
						result=result+label.name+"|";
					}
				}
			}
		}
		return result;
		
	}
	
	/**
	 * Returns "" when there are no images. For example, ["x.jpg", "y.png"] gives "x.jpg|y.png".
	 */
	public String getPics(){
		String result="";
		if(bgImgs!=null&&!bgImgs.isEmpty()){
			int size=bgImgs.size();
			for(int i=0;i<size;i++){
				if(i!=size-1){
					result=result+bgImgs.get(i)+"|";
				}else{
					result=result+bgImgs.get(i);
				}
			}
		}
		return result;
	}
	
	public boolean isPrivate(){
		return "2".equals(priv);
	}
	
	/**
	 * An empty setcs permits the setting; otherwise only "1" does.
	 */
	public boolean permitSetPhoneShow(){
		if (StringUtils.isEmpty(setcs)) {
			return true;
		}
		return "1".equals(setcs);
	}
	
	/**
	 * Filled only by getDownloadItemList and rebuilt on each call; null until then.
	 */
	private ArrayList<String> mbgImgPaths;
	
	public ArrayList<String> getBgImgPaths(){
		return mbgImgPaths;
	}

	@Override
	public List<DownloadItem> getDownloadItemList() {
		// Returns null, not an empty list, when there are no background images.
		ArrayList<DownloadItem> itemList=null;
		if(!bgIsEmpty()){
			// init is called before getDirPath on every invocation.
			StoragePathHelper.init();
			String path=StoragePathHelper.getDirPath(id);
			itemList=new ArrayList<DownloadItem>(bgImgs.size());
			mbgImgPaths=new ArrayList<String>(bgImgs.size());
			for(int i=0;i<bgImgs.size();i++){
				String url=bgImgs.get(i);
				if(StringUtils.isNotEmpty(url)){
					String name=url.substring(url.lastIndexOf("."));
					// The index i is used as the item id and in the file name, so skipped URLs
					// leave gaps in the numbering.
					RingShowPicDownloadItem item=new RingShowPicDownloadItem(this,String.valueOf(i),url,"pic"+i+name,path);
					// Paths are added in the same order as the download items.
					mbgImgPaths.add(item.getFilePath());
					itemList.add(item);
				}
			}
		}
		return itemList;
	}

}
