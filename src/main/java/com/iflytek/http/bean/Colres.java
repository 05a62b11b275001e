/*
 * Models a column from a server response: a node that may hold child columns in cols and ring
 * works in wks, built recursively from a fastjson JSONObject. The JSON constructor copies each
 * known key only when it is present, so absent keys stay null. It then walks the cols array,
 * creating a Colres per entry, and the wks array, creating a RingResItem per entry. This column's
 * own type code decides whether children are filtered, and the string constants are the codes
 * compared with type. isDataValid checks a supplied time against the stime/etime window, and the
 * small is* helpers test list emptiness or type.
 */
package com.iflytek.http.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 栏目对象，可能包含多个资源
 * */
public class Colres implements Serializable {
    /**
     * Explicit version id for Java serialization; changing it makes instances serialized under the
     * old id unreadable.
     */
    private static final long serialVersionUID = 3080495589423317100L;
	
	/**
	 * Type codes compared with the type field: the constructor uses HOME_BANNER and a whitelist of
	 * these codes to filter children, isRank uses RANK and isColumn uses PROGINFO.
	 */
	public static final String COLUMN = "10010001";//栏目
	public static final String SUIT = "10030001";//成套资源
	public static final String EXCTAB = "10020001";//专辑
	public static final String PIC_ALBUM = "10040002";//图片专辑
	public static final String VIDEO_ALBUM = "10040003";//视频专辑
	public static final String HOME_COLUMN = "10150001";//首页下面色块头部的栏目
	public static final String RANK = "10050002";//榜单
	public static final String PROGINFO = "10080003";//作品详情
	public static final String HOME_CAT = "10080001";//首页上方分类
	public static final String HOME_HOT_CAT = "10080004";//首页热点分类
	public static final String HOME_AD = "10070003";//首页会员创作广告
	public static final String CATEGORY = "10080002";//分类
	public static final String STAR_ZONE = "10110001";//明星专区
	public static final String WEB = "10070007";//H5 网页
	public static final String APK_DOWN = "10070005";//直接下载
	public static final String APK_LINK = "10070006";//带链接下载
	public static final String RINGCHECK_PHONE = "10100003";//来电回馈
	public static final String RINGSHOW_ACT = "10120002";//秀一下
	public static final String HOME_BANNER = "10070001";//首页普通Banner
	public static final String HOME_SHORTCUT = "10070002";//首页Banner下方的快捷入口区
	public static final String HOME_HOT_ALBUM = "10170001";//首页热点专辑条
	public static final String HOME_SIMPLE_PIC_SHORTCUT = "10160001";//首页简单图文条目
	public static final String SPLASH = "10070004";//首页开屏接口
	public static final String DAYREGISTER = "10070008";//每日签到
	public static final String DIY_RING = "10070009";//个性铃声
	public static final String CALL_SHOW = "10070010";//来电显示
	public static final String DAILY_REGISTER = "10070011";
	public static final String SHAKE_FOR_RECM_COLOR_RING = "10070012";//摇一摇
	public static final String WEATHER_ALARM = "10070013";//天气闹钟
	public static final String HOME_RING = "10060001";//首页大促彩铃区
	public static final String HOME_ALBUM = "10040001";//首页的专辑colum
	public static final String HOME_ROW_ALBUM= "10140001";//首页上面一行专辑三张封面排放
	public static final String HOME_SQUARE_ALBUM= "10130001";//首页下面的2*3的方块封面专辑
	public static final String DIY_PIC_THEME="10090001";//底栏工具-图片皮肤
	public static final String DIY_VIDEO_THEME="10090002";//底栏工具-视频皮肤
	
	public static final String HOME_RANK="10050001";//首页下面的固定的分类优质榜单
	/**
	 * Unlike the numeric codes above, these three are plain text keys, and nothing in this class
	 * compares type with them.
	 */
	public static final String CONTENT_AD_TYPE="contentadtype";//内容的广告形式
	public static final String BANNER_AD_TYPE="banneradtype";//广告的形式
	public static final String ADMOB_CONTENT_AD_TYPE="admobcontentadtype";//admob广告的内容是否开启 及开启的内容
	
	/**
	 * 栏目ID
	 */
	public String id;
	/**
	 * 栏目名称
	 */
	public String name;
	
	/**
	 * Fields marked serialize=false are still filled from JSON but are left out when fastjson
	 * writes a Colres back out.
	 */
	@JSONField(serialize=false)
	public String desc;

	@JSONField(serialize=false)
	public String intro;
	/**
	 * 栏目所属类型
	 */
	@JSONField(serialize=false)
	public String type;
	/**
	 * 资源图标
	 */
	@JSONField(serialize=false)
	public String simg;
	/**
	 * 资源详情图片
	 */
	@JSONField(serialize=false)
	public String detimg;
	/**
	 * 视频url
	 */
	@JSONField(serialize=false)
	public String videourl;
	/**
	 * 用户自定义分享文字 与默认不同
	 */
	@JSONField(serialize=false)
	public String shwd;
	/**
	 * 分享次数
	 */
	@JSONField(serialize=false)
	public String shtimes;
	/**
	 * 试听次数
	 */
	@JSONField(serialize=false)
	public String listentimes;
	/**
	 * 视频播放次数
	 */
	@JSONField(serialize=false)
	public String videoplaytimes;
	/**
	 * 评论次数
	 */
	@JSONField(serialize=false)
	public String commenttimes;
	/**
	 * 设置次数
	 */
	@JSONField(serialize=false)
	public String settimes;
	/**
	 * 赏次数
	 */
	@JSONField(serialize=false)
	public String enjoytimes;
	/**
	 * Kept as a string like the other counters, because the constructor reads every value with
	 * getString.
	 */
	@JSONField(serialize=false)
	public String ringcount;
	/**
	 * 专辑个数
	 */
	@JSONField(serialize=false)
	public String albumcount;
	/**
	 * 音色个数
	 */
	@JSONField(serialize=false)
	public String soundskincount;
	/**
	 * 宣传模式
	 */
	@JSONField(serialize=false)
	public String promotionshowmode;
	/**
	 * 个人作品展示模式
	 */
	@JSONField(serialize=false)
	public String worksshowmode;
	/**
	 * 作者
	 */
	@JSONField(serialize=false)
	public String authorid;
	/**
	 * 链接
	 */
	@JSONField(serialize=false)
	public String linkurl;
	/**
	 * 打开方式
	 */
	@JSONField(serialize=false)
	public String linkbrowsetype;
	/**
	 * 目标id
	 */
	@JSONField(serialize=false)
	public String targetid;
	/**
	 * 背景图片
	 */
	@JSONField(serialize=false)
	public String fimg;
	/**
	 * 更新时间
	 */
	@JSONField(serialize=false)
	public String updatetime;
	/**
	 * 开始时间
	 */
	@JSONField(serialize=false)
	public String stime;
    /**
     * 结束时间
     */
	@JSONField(serialize=false)
	public String etime;
	/**
	 * 布局风格
	 */
	@JSONField(serialize=false)
	public String limg;
	
	/**
	 * Child columns; stays null when the JSON has no cols key or its value is null, and isEmpty
	 * treats that the same as an empty list.
	 */
	public List<Colres> cols;

    /**
     * Ring works from the wks array; null under the same conditions as cols, which isRingEmpty
     * accounts for.
     */
    public ArrayList<RingResItem> wks;
    
    /**
     * Layout that stime and etime must match, with a space between the date and time parts, for
     * isDataValid to parse them.
     */
    private final String timePattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * Leaves every field null, so isEmpty and isRingEmpty both return true on a fresh instance.
     */
    public Colres() {
    	
	}
    
	/**
	 * Copies a field only when its key is present, so a missing key leaves the field null; a key
	 * holding a number comes back from getString as its string form.
	 */
	public Colres(com.alibaba.fastjson.JSONObject jsonObj){
		if(jsonObj.containsKey("id")){
			id = jsonObj.getString("id");
		}
		if(jsonObj.containsKey("name")){
			name = jsonObj.getString("name");
		}
		if(jsonObj.containsKey("desc")){
			desc = jsonObj.getString("desc");
		}
		if(jsonObj.containsKey("intro")){
			intro = jsonObj.getString("intro");
		}
		if(jsonObj.containsKey("type")){
			// type must be assigned before the cols block below, because the banner filter there
			// reads this column's own type.
			type = jsonObj.getString("type");
		}
		if(jsonObj.containsKey("simg")){
			simg = jsonObj.getString("simg");
		}
		if(jsonObj.containsKey("detimg")){
			detimg = jsonObj.getString("detimg");
		}
		if(jsonObj.containsKey("videourl")){
			videourl = jsonObj.getString("videourl");
		}
		if(jsonObj.containsKey("shwd")){
			shwd = jsonObj.getString("shwd");
		}
		if(jsonObj.containsKey("shtimes")){
			shtimes = jsonObj.getString("shtimes");
		}
		if(jsonObj.containsKey("listentimes")){
			listentimes = jsonObj.getString("listentimes");
		}
		if(jsonObj.containsKey("videoplaytimes")){
			videoplaytimes = jsonObj.getString("videoplaytimes");
		}
		if(jsonObj.containsKey("commenttimes")){
			commenttimes = jsonObj.getString("commenttimes");
		}
		if(jsonObj.containsKey("settimes")){
			settimes = jsonObj.getString("settimes");
		}
		if(jsonObj.containsKey("enjoytimes")){
			enjoytimes = jsonObj.getString("enjoytimes");
		}
		if(jsonObj.containsKey("ringcount")){
			ringcount = jsonObj.getString("ringcount");
		}
		if(jsonObj.containsKey("albumcount")){
			albumcount = jsonObj.getString("albumcount");
		}
		if(jsonObj.containsKey("soundskincount")){
			soundskincount = jsonObj.getString("soundskincount");
		}
		if(jsonObj.containsKey("promotionshowmode")){
			promotionshowmode = jsonObj.getString("promotionshowmode");
		}
		if(jsonObj.containsKey("worksshowmode")){
			worksshowmode = jsonObj.getString("worksshowmode");
		}
		if(jsonObj.containsKey("authorid")){
			authorid = jsonObj.getString("authorid");
		}
		if(jsonObj.containsKey("linkurl")){
			linkurl = jsonObj.getString("linkurl");
		}
		if(jsonObj.containsKey("linkbrowsetype")){
			linkbrowsetype = jsonObj.getString("linkbrowsetype");
		}
		if(jsonObj.containsKey("targetid")){
			targetid = jsonObj.getString("targetid");
		}
		if(jsonObj.containsKey("fimg")){
			fimg = jsonObj.getString("fimg");
		}
		if(jsonObj.containsKey("updatetime")){
			updatetime = jsonObj.getString("updatetime");
		}
		if(jsonObj.containsKey("stime")){
			stime = jsonObj.getString("stime");
		}
		if(jsonObj.containsKey("etime")){
			etime = jsonObj.getString("etime");
		}
		if(jsonObj.containsKey("limg")){
			limg = jsonObj.getString("limg");
		}
		//子栏目
		if(jsonObj.containsKey("cols")){
			// A key present with a JSON null value gives a null array here, so cols stays null
			// instead of being created empty.
			JSONArray arr =  jsonObj.getJSONArray("cols");
			if(arr != null){
				Iterator<Object> it = arr.iterator();
				
				// Created only once the array exists, so an empty array yields an empty, non-null
				// list.
				cols = new ArrayList<Colres>();
				
				JSONObject tmpJsonObj;
				Colres c;
				while(it.hasNext()){
					// Each element is cast straight to JSONObject; null entries are skipped by the
					// check below.
					tmpJsonObj = (JSONObject) it.next();
					if(tmpJsonObj != null){
						// Children are parsed recursively, so each nested column builds its own
						// cols and wks the same way before this level decides whether to keep it.
						c = new Colres(tmpJsonObj);
						// Banner columns keep only children whose type is in the list below. The
						// comparison ignores case, and a child with a null type matches nothing
						// and is dropped; for example, a banner child of type HOME_AD is discarded
						// while one of type WEB is kept.
						if(HOME_BANNER.equalsIgnoreCase(type)){
							//首页banner
                            if(PIC_ALBUM.equalsIgnoreCase(c.type) || VIDEO_ALBUM.equalsIgnoreCase(c.type)
                                    || RANK.equalsIgnoreCase(c.type) || WEB.equalsIgnoreCase(c.type)
                                    || CATEGORY.equalsIgnoreCase(c.type) || PROGINFO.equalsIgnoreCase(c.type)
                                    || DIY_PIC_THEME.equalsIgnoreCase(c.type) || DIY_VIDEO_THEME.equalsIgnoreCase(c.type)
                                    || RINGCHECK_PHONE.equalsIgnoreCase(c.type) || STAR_ZONE.equalsIgnoreCase(c.type)
                                    || RINGSHOW_ACT.equalsIgnoreCase(c.type)
                                    || DAYREGISTER.equalsIgnoreCase(c.type)){
                                //PIC_ALBUM、VIDEO_ALBUM、RANK（榜单）、WEB（H5）、CATEGORY（分类）
								//PROGINFO（个人作品）、DIY_PIC_THEME（个性化皮肤（图片））、DIY_VIDEO_THEME（个性化皮肤（视频））
                                //RINGCHECK_PHONE（来电回馈）、STAR_ZONE(明星专区)、RINGSHOW_ACT(秀一下)
                                //DAYREGISTER(每日签到)
								cols.add(c);
							}
						}else{
							// Any other parent type keeps every non-null child, unfiltered.
							cols.add(c);
						}
					}
				}
			}
		}
		//作品
		if(jsonObj.containsKey("wks")){
			// Same handling as cols: a missing key or null value leaves wks null, and null
			// elements are skipped.
			JSONArray arr =  jsonObj.getJSONArray("wks");
			if(arr != null){
				Iterator<Object> it = arr.iterator();
				
				wks = new ArrayList<RingResItem>();
				
				JSONObject tmpJsonObj;
				RingResItem c;
				while(it.hasNext()){
					tmpJsonObj = (JSONObject) it.next();
					if(tmpJsonObj != null){
						// Each work is built by RingResItem's own JSONObject constructor; no type
						// filtering applies to works.
						c = new RingResItem(tmpJsonObj);
						wks.add(c);
					}
				}
			}
		}
	}
	
	/**
	 * True when there are no child columns, whether cols was never created or is an empty list.
	 */
	public boolean isEmpty(){
		return cols == null || cols.isEmpty();
	}
	
	/**
	 * Same test as isEmpty, applied to wks.
	 */
	public boolean isRingEmpty(){
		return wks == null || wks.isEmpty();
	}
	
	/**
	 * 有效的数据才进行显示
	 */
	public boolean isDataValid(Date date){
		// Starts valid; only a bound the given time falls outside, or a bound that fails to parse,
		// turns it false. Both bounds are inclusive.
		boolean valid = true;
		
		// With neither bound set, the column has no time window and is shown.
		if(StringUtils.isEmpty((CharSequence) stime) && StringUtils.isEmpty((CharSequence) etime)){
			return valid;
		}
		
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
		// parsing uses the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
		
		// Only a start time means valid from stime onward: if stime is one hour after date,
		// date.getTime() is smaller than the parsed start and the result is false.
		if(!StringUtils.isEmpty((CharSequence) stime) && StringUtils.isEmpty((CharSequence) etime)){
			try {
				Date stimeDate = sdf.parse(stime);
				if(date.getTime() < stimeDate.getTime()){
					valid = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				// An unparseable bound hides the column instead of being ignored.
				valid = false;
			}
		}else if(StringUtils.isEmpty((CharSequence) stime) && !StringUtils.isEmpty((CharSequence) etime)){
			try {
				Date etimeDate = sdf.parse(etime);
				if(date.getTime() > etimeDate.getTime()){
					valid = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				valid = false;
			}
		}else{
			// With both bounds set, date must lie within [stime, etime], and if either string
			// fails to parse the whole check is false. If stime is later than etime, no date can
			// pass.
			try {
				Date stimeDate = sdf.parse(stime);
				Date etimeDate = sdf.parse(etime);
				long today = date.getTime();
				if(today < stimeDate.getTime() || today > etimeDate.getTime()){
					valid = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				valid = false;
			}
		}
		return valid;
	}
	
	public boolean isRank(){
		// Case-sensitive equals, unlike the equalsIgnoreCase checks in the constructor, so the
		// RANK code in different letter case returns false here.
		return RANK.equals(type);
	}
	
	public boolean isColumn(){
		// Returns true only for the PROGINFO code, not for COLUMN.
		return PROGINFO.equals(type);
	}

}
