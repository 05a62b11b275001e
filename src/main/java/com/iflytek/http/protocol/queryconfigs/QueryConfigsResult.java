/*
 * Collects the client configuration returned by the query-configs interface into one result
 * object. The caller feeds parser one entry at a time; each entry is a JSON object whose "key"
 * names a setting and whose "val" holds it, usually as a JSON string. parser dispatches on the key
 * and either stores the value directly or hands it to a private parse helper. Fields start from
 * defaults set by their initializers and the constructor, and an entry overwrites only what it
 * carries. Some lists are replaced on every matching entry, while others are appended to and never
 * cleared, so repeated entries accumulate.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.loadconfig.FreeFlowItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.search.searchhint.SearchHint;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 查询配置接口返回结果 
 */
public class QueryConfigsResult extends BasePageResult{
    

	private static final long serialVersionUID = -7775875145431709237L;
    /** 
     * 每次tts生成的最大长度,默认为300
     */
    public int mTTsMaxLen = 300;
    
    /**有效的页面 */
    public static final String[] VALID_PAGEID = {"00","01","02","03","10","20","30","40"};
    
    /**
     * 默认第一个页面的id
     */
    public static final String DEF_PAGE_ID = "00";
    
    /**
     * 第一个页面 
     */
    public String mFirstPageId = DEF_PAGE_ID;

    /**
     *回铃彩无效提示文字
     */
    public String mInvalidRingTip;
    
    /**
     * 反馈配置 
     */
    public QueryConfigsResult$FeedBackConfig mFeedBackConfig;
    
    /**
     * 提醒配置
     */
    public QueryConfigsResult$LocalPushConfig mLocalPushConfig;
    
    /**
     * tts分享的文案 
     */
    public ArrayList<String> mTTsShareTips;
    
    /**
     * 录音分享提示文案 
     */
    public ArrayList<String> mRecordShareTips;
    
    /**
     * 彩铃编辑分享提示文案 
     */
    public ArrayList<String> mLocalMusicTips;
    
    /**
     * 声音 人-pic对应关系
     */
    public ArrayList<QueryConfigsResult$VoicerInfo> mVoicerInfos;
    
    
    /**
     * QQ号码列表
     */
    public ArrayList<String> mQQList = new ArrayList<String>();
    /**
     * Customer hotline numbers filled by parseCallerList. At most two non-empty numbers are ever
     * held, because the list is never cleared between entries.
     */
    public ArrayList<String> mCallerList = new ArrayList<String>();
    
    /**
     * QQ号码分隔符
     */
    public String mQQSep = "、";
    
    /**
     * 客服热线分隔符 
     */
    public String mCallerSep = "、";
    
    
    /**
     * 默认搜索提示 
     */
    public String mDefTextSearchHint;
    
    /**
     * 搜索提示 
     */
    public String mTextSearchHint;
    
    
    /**
     * 自定义搜索提示
     */
    public List<SearchHint> mTextSearchHintList = new ArrayList<SearchHint>();
    
    /**
     * 退订原因
     */
    public ArrayList<String> mUnsubscribeReasons;
    
    /**
     * 搜索原因 
     */
    public ArrayList<String> mSearchReasons;
    
    /**
     * 退订原因分隔符 
     */
    public String mUnsubscribeSep = "，";
    
    /**
     * 退订原因结尾符 
     */
    public String mUnsubscribeEnd = "。";
    
    /**
     * 搜索原因分隔符 
     */
    public String mSearchSep = "，";
    
    /**
     * 搜索原因结尾符 
     */
    public String mSearchEnd = "。";
    
    /*
     * 退订入口开关
     */
    public String mUnsubScribeSwitch = null;
    
    /**
     * 搜索无结果的提示文字
     */
    public String mVoiceDerError;
    /**
     * Per-type no-result tips rebuilt from the "detail" array of client:tips:error:search; null
     * until such an entry arrives.
     */
    public ArrayList<QueryConfigsResult$VoiceError> mVoiceErrors;
    
    /**
     * 语音类型
     */
    public String mVoiceType = "0";
    
    
    /**
     * 自动获取ims的号段 
     */
    public ArrayList<String> mGetCallerImsiList = new ArrayList<String>();
    
    /**
     * 是否点击开通业务需要二次确认
     */
    public boolean mIsNeedConfirmOnOpenBiz = false;
    
    /**
     * 订购任务需要多久才过期 
     */
    public int mOrderTasktime;
    
    /**
     * 业务指令信息：接入号码、指令前缀、指令后缀、指令长度 
     */
    public ArrayList<QueryConfigsResult$BizCodeInfo> mBizCodeInfos = new ArrayList<QueryConfigsResult$BizCodeInfo>();
    
    /**
     * 免流量开关 
     */
    public ArrayList<FreeFlowItem> mFlowItems = new ArrayList<FreeFlowItem>();
    
    /**
     * 运营短信下行号码
     */
    public ArrayList<String> mSmsDownNoList = new ArrayList<String>();
    
    /**
     * 彩贝和人民币的比率 
     */
    public float mFlowerCoinRate = 2;
    
    /**
     * 验证码等级 
     */
    public int mPicCodeLvl = 0;
    
    /**
     * 随机图片验证码的业务类型 
     */
    public ArrayList<String> mOrderDiyRandomPicCodeOpt;

    /**
     * Built from c:ringshow:extend; null until that entry is parsed.
     */
    public QueryConfigsResult$RingShowDisplayInfo	mDisplayInfo;
    /**
     * Built from c:callshow:extend; null until that entry is parsed.
     */
    public CallShowInfo      mCallShowInfo;
    /** 来电秀配置（c:sc），也叫 smartCall */
    public c_sc c_sc, smartCall;

    /** 福利页签的链接（c:tab:fuli） */
    public TabFuli mTabFuli;

    /**
     * Returns the same object held in smartCall, or null before a "c:sc" entry has been parsed.
     */
    public c_sc getC_SC() {
        return c_sc;
    }
    /**
     * Ad switches keyed by id from the c:ads entry; null until an entry with a "switch" array
     * arrives.
     */
    public Map<String, QueryConfigsResult$AdsOnInfo> mAdsOn;
    /**
     * Search help entries from c:feedback:search:help, each holding a text and a link.
     */
    public ArrayList<QueryConfigsResult$SearchReasonHelp> mSearchReasons2;
    /**
     * App share content from c:share:app; null until that entry is parsed.
     */
    public QueryConfigsResult$ShareAppInfo mShareAppInfo;
    
    /**
     * 上行号码 
     */
    public String mSmsUpNo;
    
    public String mCallShow;
    
	/**
	 * Reapplies the same defaults the field initializers set and loads the invalid-ring tip
	 * default from the application's string resources. MyApplication.getInstance() must therefore
	 * already return a live instance when a result is created.
	 */
	public QueryConfigsResult() {
    	// Used as the tip unless a later client:tips:opless:works entry carries a non-empty text.
    	mInvalidRingTip = MyApplication.getInstance().getString(R.string.invalid_ring_tip);
    	mTTsMaxLen = 300;
    	mFirstPageId = "00";
    	mUnsubscribeSep = "，";
    	mUnsubscribeEnd = "。";
    	mSearchSep = "，";
    	mSearchEnd = "。";
	}

    /**
     * Applies a single config entry; calling it for each entry of a response builds the full
     * result. An object without "key", or with a key that matches no branch, changes nothing. Keys
     * are compared case-sensitively, except "c:prop". Most branches also require "val". When "val"
     * is present but is not valid JSON, the fastjson parse error is not caught here and reaches
     * the caller.
     */
    public void parser(JSONObject object)
    {
        if (object.containsKey("key")){
            String key = object.getString("key");
            if ("client:page:default".equals(key)){
                //判断key: default_page属性是否存在 :判断value是否是有效值
                if (object.containsKey("val")){
                    String val = object.getString("val");
                    parseFirstPageConfig(val);
                }
            }
            //判断key: client_page_feedback_link 是否存在,获取反馈配置
            else if ("client:page:feedback:link".equals(key)){
            	if (object.containsKey("val")){
                    String val = object.getString("val");
                    parseFeedBackConfig(val);
                }
            }
            //client:push:alarm 提醒配置
            else if ("client:push:alarm".equals(key))
            {
            	if (object.containsKey("val")){
                    String val = object.getString("val");
                    parseLocalPushConfig(val);
            	}
            }
            //client:share:tts:text
            else if ("client:share:tts:text".equals(key))
            {
            	if (object.containsKey("val")){
                    String val = object.getString("val");
                    // The val is a JSON object whose "text" array supplies the tips. The list is
                    // replaced rather than appended, null entries are skipped, and a non-string
                    // entry fails the String cast with ClassCastException. Without a "text" array
                    // the previous list is kept.
                    JSONObject objectVal = JSONObject.parseObject(val);
                    JSONArray array = objectVal.getJSONArray("text");
                    if (array != null){
                        Iterator<Object> iterator = array.iterator();
                        String c = null;
                        mTTsShareTips = new ArrayList<String>();
                        while (iterator.hasNext()){
                            c = (String)(iterator.next());
                            if (c != null){
                            	mTTsShareTips.add(c);
                            }
                        }
                    }
            	}
            }
            //client:share:voicechange:text
            else if ("client:share:voicechange:text".equals(key))
            {
            	if (object.containsKey("val")){
                    String val2= object.getString("val");
                    // Same shape as the TTS tips: a fresh mRecordShareTips list is built from the
                    // "text" array, with null entries dropped.
                    JSONObject objectVal = JSONObject.parseObject(val2);
                    JSONArray array = objectVal.getJSONArray("text");
                    if (array != null){
                        Iterator<Object> iterator = array.iterator();
                        String c = null;
                        mRecordShareTips = new ArrayList<String>();
                        while (iterator.hasNext()){
                            c = (String)(iterator.next());
                            if (c != null){
                            	mRecordShareTips.add(c);
                            }
                        }
                    }
            	}
            }     
            //client:share:edit:text
            else if ("client:share:edit:text".equals(key))
            {
            	if (object.containsKey("val")){
                    String val2= object.getString("val");
                    // Same shape again, filling a fresh mLocalMusicTips list from the "text"
                    // array.
                    JSONObject objectVal = JSONObject.parseObject(val2);
                    JSONArray array = objectVal.getJSONArray("text");
                    if (array != null){
                        Iterator<Object> iterator = array.iterator();
                        String c = null;
                        mLocalMusicTips = new ArrayList<String>();
                        while (iterator.hasNext()){
                            c = (String)(iterator.next());
                            if (c != null){
                            	mLocalMusicTips.add(c);
                            }
                        }
                    }
            	}
            }
            //client:voice:tpl:default
            else if ("client:voice:tpl:default".equals(key))
            {
            	if (object.containsKey("val")){
                    String val2= object.getString("val");
                    
                    // Here val is itself a JSON array of voicer objects. The list is rebuilt on
                    // every entry, and it is the list getVoicerPic searches.
                    JSONArray array = JSONObject.parseArray(val2);
                    if (array != null)
                    {
                        Iterator<Object> iterator = array.iterator();
                        
                        JSONObject objectVal = null;
                        mVoicerInfos = new ArrayList<QueryConfigsResult$VoicerInfo>();
                        while (iterator.hasNext())
                        {
                            objectVal = (JSONObject)(iterator.next());
                            mVoicerInfos.add(new QueryConfigsResult$VoicerInfo(objectVal));
                        }
                    }
                }
            }
            //client:limit:tts:text
            else if ("client:limit:tts:text".equals(key))
            {
            	if (object.containsKey("val")){
                    String val = object.getString("val");
                    parseTTSLimit(val);
            	}
            }
            //client:service:qq
            else if ("client:service:qq".equals(key))
            {
            	if (object.containsKey("val")){
                    String val = object.getString("val");
                    parseQQList(val);
            	}
            }
            //client:service:tel 
            else if ("client:service:tel".equals(key))
            {
            	if (object.containsKey("val"))
            	{
                    String val = object.getString("val");
                    parseCallerList(val);
            	}
            }
            //client:tips:opless:works 
            else if ("client:tips:opless:works".equals(key))
            {
            	if (object.containsKey("val"))
            	{
                    String val = object.getString("val");
                    parseInvalidRingTip(val);
            	}
            }
            //client:feedback:diy:cancel 
            else if ("client:feedback:diy:cancel".equals(key))
            {
            	// Unlike most branches, the whole entry is passed on and the helper checks for
            	// "val" itself; the search-reason branch below works the same way.
            	parseUnsubscribeReason(object);
            }
            //client:feedback:search:notmatch
            else if ("client:feedback:search:notmatch".equals(key))
            {
            	parseSearchReason(object);
            }
            //client:switch:canceldiy
            else if ("client:switch:canceldiy".equals(key))
            {
            	if (object.containsKey("val"))
            	{
                    String val = object.getString("val");
                    parseUnsubscribeSwitch(val);
            	}
            }
            //client:tips:error:search
            else if ("client:tips:error:search".equals(key))
            {
            	if (object.containsKey("val"))
            	{
            		String val = object.getString("val");
            		parseVoiceError(JSONObject.parseObject(val));
            	}
            }
            //client:search:voice:enginelist
            else if ("client:search:voice:enginelist".equals(key))
            {
            	if (object.containsKey("val"))
            	{
            		// The engine list string replaces the "0" default of mVoiceType only when the
            		// parsed object has a "list" key.
            		JSONObject objectSTR = JSONObject.parseObject(object.getString("val"));
            		if (objectSTR.containsKey("list"))
            		{
            			mVoiceType = objectSTR.getString("list");
            		}
            		
            	}
            }
            //client:switch:opendiy:secondconfirm 
            else if ("client:switch:opendiy:secondconfirm".equals(key))
            {
            	if (object.containsKey("val")){
                    String val = object.getString("val");
                    parseIsSecondConfirmOnOpenBiz(val);
            	}
            }
            //client:imsi:getpno  自动抓取号码的号段
			else if ("client:imsi:getpno".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					parseAutoGetCallerImsi(JSONObject.parseObject(val));
				}
			}
            //client:sms:code:rule 
			else if ("client:sms:code:rule".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					parseOperateSmsRule(JSONObject.parseObject(val));
				}
			}
			// client:freeflow
			else if ("client:freeflow".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					parseFreeFlow(JSONObject.parseObject(val));
				}
			}
			// client:sms:upno
			else if ("client:sms:upno".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					parseSmsUpNo(JSONObject.parseObject(val));
				}
			}
            //client:sms:downno 
            else if ("client:sms:downno".equals(key))
            {
            	if (object.containsKey("val")){
                    String val = object.getString("val");
                    parseSmsDownNoList(val);
            	}
            }
			else if ("c:cache:timeout:ordertask".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					// Expects val like {"value":"30"}, which gives mOrderTasktime 30. The string
					// goes through NumberUtils.parseInt with fallback 0, and without a "value" key
					// the field is left unchanged.
					JSONObject valobject = JSONObject.parseObject(val);
					if (valobject.containsKey("value")) {
						String timeout = valobject.getString("value");
						mOrderTasktime = NumberUtils.parseInt(timeout, 0);
					}
				}
			}
			// c:prop 获取彩贝对应人民币的比例
			else if ("c:prop".equalsIgnoreCase(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					JSONArray valArray = JSON.parseArray(val);
					if (valArray != null) {
						Iterator<Object> iterator = valArray.iterator();
						if (iterator.hasNext()) {
							JSONObject valObj = (JSONObject) (iterator.next());
							if (valObj.containsKey("price")) {
								String price = valObj.getString("price");
								if (StringUtils.isNotEmpty(price)) {
									try {
										mFlowerCoinRate = Float.parseFloat(price);
										// Returning here skips the reset to 2 below. This is the
										// last work parser does for the entry, so nothing else is
										// skipped.
										return;
									} catch (Exception e) {

									}
								}
								// Reached when price is empty or does not parse as a float.
								// {"price":"1.5"} gives 1.5, while {"price":"abc"} or {"price":""}
								// resets the rate to 2. Without a "price" key the current rate
								// stays unchanged.
								mFlowerCoinRate = 2;
							}
						}
					}
				}
			}
			else if ("c:ringshow:extend".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					JSONObject valObj= JSON.parseObject(val);
					// Each entry builds a fresh display info, so settings from an earlier
					// c:ringshow:extend entry are not merged in.
					mDisplayInfo = new QueryConfigsResult$RingShowDisplayInfo(valObj);
				}
			}else if ("c:callshow:extend".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					JSONObject valObj= JSON.parseObject(val);
					mCallShowInfo = new CallShowInfo(valObj);
				}
			} else if ("c:sc".equals(key)) {
				if (object.containsKey("val")) {
					// fastjson binds val directly into a c_sc object, and both fields receive the
					// same instance, so getC_SC and smartCall always refer to the same value.
					c_sc = smartCall = JSON.parseObject(object.getString("val"), c_sc.class);
				}
			} else if ("c:tab:fuli".equals(key)) {
				if (object.containsKey("val")) {
					// The tab link config is bound by fastjson from val, and any earlier value is
					// replaced.
					mTabFuli = JSON.parseObject(object.getString("val"), TabFuli.class);
				}
			}
			// c:imgcode
			else if ("c:imgcode".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					JSONObject valObj = JSON.parseObject(val);
					// The odiy array replaces mOrderDiyRandomPicCodeOpt, with null entries
					// skipped. "lvl" is read independently, so either key may appear alone.
					if (valObj.containsKey("odiy")) {
						JSONArray array = valObj.getJSONArray("odiy");
						if (array != null) {
							Iterator<Object> iterator = array.iterator();
							String c = null;
							mOrderDiyRandomPicCodeOpt = new ArrayList<String>();
							while (iterator.hasNext()) {
								c = (String) (iterator.next());
								if (c != null) {
									mOrderDiyRandomPicCodeOpt.add(c);
								}
							}
						}
					}
					if (valObj.containsKey("lvl")) {
						String picLvl= valObj.getString("lvl");
						// Uses NumberUtils.parseInt with fallback 0, which matches the field's
						// initial value.
						mPicCodeLvl = NumberUtils.parseInt(picLvl, 0);
					}
				}
			}else if ("c:feedback:search:help".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					JSONArray valArray = JSON.parseArray(val);
					if (valArray != null) {
						Iterator<Object> iterator = valArray.iterator();
						// The help list is rebuilt from the val array, with one SearchReasonHelp
						// per element.
						mSearchReasons2 = new ArrayList<QueryConfigsResult$SearchReasonHelp>();
						JSONObject valObj = null;
						while (iterator.hasNext()) {
							valObj = (JSONObject) (iterator.next());
							mSearchReasons2.add(new QueryConfigsResult$SearchReasonHelp(valObj));
						}
					}
				}
			}else if ("c:share:app".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					JSONObject valObj = JSON.parseObject(val);
					 mShareAppInfo = new QueryConfigsResult$ShareAppInfo(valObj);
				}
			}else if ("client:search:texthint".equals(key)) {
				if (object.containsKey("val")) {
					JSONObject valObj = JSON.parseObject(object.getString("val"));
					if (valObj.containsKey("searchhint")) {
						// mDefTextSearchHint is overwritten, but custom hints are appended to
						// mTextSearchHintList, which is never cleared. Repeated entries therefore
						// keep adding hints, and null elements are skipped.
						mDefTextSearchHint = valObj.getString("searchhint");
					}
					if(valObj.containsKey("custom")){
						JSONArray array = valObj.getJSONArray("custom");
						if (array != null){
							for(JSONObject obj:(Iterable<JSONObject>) (Iterable) array){
								if(obj!=null){
									SearchHint searchhint = new SearchHint(obj);
									mTextSearchHintList.add(searchhint);
								}
							}
						}
					}
				}
			}
			else if ("c:ads".equals(key)) {
				if (object.containsKey("val")) {
					String val = object.getString("val");
					JSONObject valObj = JSON.parseObject(val);
					
					if (valObj.containsKey("switch")) {
						JSONArray valArray = valObj.getJSONArray("switch");
						if (valArray != null) {
							Iterator<Object> iterator = valArray.iterator();
							// A new map replaces the old one whenever a "switch" array is present.
							mAdsOn = new HashMap<String, QueryConfigsResult$AdsOnInfo>();
							JSONObject item = null;
							QueryConfigsResult$AdsOnInfo adsOnInfo = null;
							while (iterator.hasNext()) {
								item = (JSONObject) (iterator.next());
								adsOnInfo = new QueryConfigsResult$AdsOnInfo(item);
								// Entries are keyed by their id, so a later entry with the same id
								// replaces the earlier one. An entry without "id" is stored under
								// a null key, which HashMap allows.
								mAdsOn.put(adsOnInfo.mId, adsOnInfo); 
							}
						}
					}
				}
			}
            
        }
    }

	/**
	 * Appends each non-null number from the "smsdownno" array to mSmsDownNoList. The list is never
	 * cleared, so a second client:sms:downno entry adds to the first.
	 */
	private void parseSmsDownNoList(String val) {
		JSONObject objectVal = JSONObject.parseObject(val);
		if(objectVal.containsKey("smsdownno")){
			JSONArray doenCallList = objectVal.getJSONArray("smsdownno");
			if(doenCallList != null){
				for(String number:(Iterable<String>) (Iterable) doenCallList){
					if(number !=null){
						mSmsDownNoList.add(number);
					}
				}
			}
		}
	}
	
	/**
	 * @discription:上行号码
	 */
	private void parseSmsUpNo(JSONObject valObj) {
		// mSmsUpNo changes only when "smsup" is present.
		if (valObj.containsKey("smsup")) {
			mSmsUpNo = valObj.getString("smsup");
		}
	}


    /**
     * Stores the default no-result text from "deftext" and rebuilds mVoiceErrors from the "detail"
     * array, one VoiceError per element. A missing "detail" keeps the previous list.
     */
    private void parseVoiceError(JSONObject valueObj)
    {
        if (valueObj.containsKey("deftext"))
        {
            mVoiceDerError = valueObj.getString("deftext");
        }
        
        if (valueObj.containsKey("detail"))
        {
            JSONArray array = valueObj.getJSONArray("detail");
            if (array != null)
            {
            	mVoiceErrors = new ArrayList<QueryConfigsResult$VoiceError>();
                for (JSONObject vi : (Iterable<JSONObject>) (Iterable) array)
                {
                    QueryConfigsResult$VoiceError error = new QueryConfigsResult$VoiceError(vi);
                    mVoiceErrors.add(error);
                }
            }
        }
    }

    /**
	 * @discription:解析退订原因
	 */
	private void parseUnsubscribeReason(JSONObject object) {
		// Reads the reason texts, separator and ending from the JSON string in "val"; without
		// "val" nothing changes.
		if (object.containsKey("val")) 
		{
            JSONObject objectVal = JSONObject.parseObject(object
                    .getString("val"));
            JSONArray array = objectVal.getJSONArray("text");
            if (array != null) {
                Iterator<Object> iterator = array.iterator();
                String c = null;
                mUnsubscribeReasons = new ArrayList<String>();
                // At most six reasons are kept. The size check runs before each element is read,
                // so with ten strings the loop stops once the sixth is added. Skipped nulls do not
                // count toward the limit.
                while (iterator.hasNext() && mUnsubscribeReasons.size() < 6) {
                	c = (String) (iterator.next());
                    if (c != null) {
                    	mUnsubscribeReasons.add(c);
                	}
            	}
        	}
            // The separator and the ending keep their defaults unless the config gives a non-empty
            // string.
            if (objectVal.containsKey("sep")) 
            {
                String str = objectVal.getString("sep");
                if (StringUtils.isNotEmpty(str))
                {
                	mUnsubscribeSep = objectVal.getString("sep");
                }
            }
            if (objectVal.containsKey("end")) 
            {
                String str = objectVal.getString("end");
                if (StringUtils.isNotEmpty(str))
                {
                	mUnsubscribeEnd = objectVal.getString("end");
                }
            }
    	}
	}
	
	/**
	 * @discription:解析搜索原因
	 */
	private void parseSearchReason(JSONObject object) {
		// Same handling as the unsubscribe reasons, but written into the search-reason fields.
		if (object.containsKey("val")) 
		{
            JSONObject objectVal = JSONObject.parseObject(object
                    .getString("val"));
            JSONArray array = objectVal.getJSONArray("text");
            if (array != null) {
                Iterator<Object> iterator = array.iterator();
                String c = null;
                mSearchReasons = new ArrayList<String>();
                // Capped at three reasons instead of six; null entries are skipped without
                // counting.
                while (iterator.hasNext() && mSearchReasons.size() < 3) {
                	c = (String) (iterator.next());
                    if (c != null) {
                    	mSearchReasons.add(c);
                	}
            	}
        	}
            if (objectVal.containsKey("sep")) 
            {
                String str = objectVal.getString("sep");
                if (StringUtils.isNotEmpty(str))
                {
                	mSearchSep = objectVal.getString("sep");
                }
            }
            if (objectVal.containsKey("end")) 
            {
                String str = objectVal.getString("end");
                if (StringUtils.isNotEmpty(str))
                {
                	mSearchEnd = objectVal.getString("end");
                }
            }
    	}
	}

	/**
	 * @discription:获取配置的回铃彩无效提示文字
	 */
	private void parseInvalidRingTip(String val) {
		// Only a non-empty "text" replaces the tip, so the resource default loaded by the
		// constructor survives an empty or absent value.
		JSONObject objectVal = JSONObject.parseObject(val);
		if(objectVal.containsKey("text"))
		{
			String str = objectVal.getString("text");
			if (StringUtils.isNotEmpty(str))
			{
				mInvalidRingTip = str;
			}
		}
	}

	/**
	 * @discription:获取qq号码列表,最多取两项
	 */
	private void parseQQList(String val) {
		JSONObject objectVal = JSONObject.parseObject(val);
		if(objectVal.containsKey("qq"))
		{
			JSONArray qqlist = objectVal.getJSONArray("qq");
			if(qqlist != null)
			{
				Iterator<Object> iterator = qqlist.iterator();
				String qq = null;
				// mQQList is never cleared, so the cap of two applies across calls. With ["",
				// "123", "456", "789"], the empty string is skipped, "123" and "456" are added,
				// and the loop stops. A later entry adds nothing once two numbers are held.
				while (iterator.hasNext() && mQQList.size() < 2) 
				{
					qq = (String)(iterator.next());
					if (StringUtils.isNotEmpty(qq)) 
					{
						mQQList.add(qq);
					}
				}
			}
		}
		// The separator is replaced only by a non-empty value; otherwise "、" stays.
		if(objectVal.containsKey("sep"))
		{
			String qqSep = objectVal.getString("sep");
			if (StringUtils.isNotEmpty(qqSep)) 
			{
				mQQSep = qqSep;
			}
		}
	}
	
	/**
	 * @discription:获取客户热线列表,最多取两项
	 */
	private void parseCallerList(String val) {
		JSONObject objectVal = JSONObject.parseObject(val);
		if(objectVal.containsKey("tel"))
		{
			JSONArray qqlist = objectVal.getJSONArray("tel");
			if(qqlist != null)
			{
				Iterator<Object> iterator = qqlist.iterator();
				String qq = null;
				// Same rule as the QQ list: at most two non-empty numbers in total, since
				// mCallerList keeps its contents between calls. The separator default is likewise
				// replaced only by a non-empty value.
				while (iterator.hasNext() && mCallerList.size() < 2) 
				{
					qq = (String)(iterator.next());
					if (StringUtils.isNotEmpty(qq)) 
					{
						mCallerList.add(qq);
					}
				}
			}
		}
		if(objectVal.containsKey("sep"))
		{
			String qqSep = objectVal.getString("sep");
			if (StringUtils.isNotEmpty(qqSep)) 
			{
				mCallerSep = qqSep;
			}
		}
	}

	/**
	 * @discription:本地推送配置的解析
	 */
	private void parseLocalPushConfig(String val) {
		JSONObject objectVal = JSONObject.parseObject(val);
		// A new config object is created on every call. Fields absent from this entry therefore
		// come back as their Java defaults (null, 0, false) rather than keeping earlier values.
		mLocalPushConfig = new QueryConfigsResult$LocalPushConfig();
		if(objectVal.containsKey("text"))
		{
			mLocalPushConfig.text = objectVal.getString("text");
		}
		
		if(objectVal.containsKey("interval"))
		{
			String str = objectVal.getString("interval");
			mLocalPushConfig.interval = NumberUtils.parseLong(str);
		}
		
		if(objectVal.containsKey("isalarm"))
		{
			// Only "1", in any letter case, turns the alarm on; values such as "0", "2" or "true"
			// all give false.
			String str = objectVal.getString("isalarm");
			//1 === true,非1===false
			mLocalPushConfig.isalarm = str.equalsIgnoreCase("1");
		}
		
		if(objectVal.containsKey("id"))
		{
			mLocalPushConfig.id = objectVal.getString("id");
		}
	}

	//client_limit_tts_text key解析
	private void parseTTSLimit(String val) {
		// Replaces mTTsMaxLen only with a positive number. " 500 " is trimmed and gives 500, while
		// "0", "-1" or an unparseable string (fallback 0) leaves the 300 default.
		JSONObject objectVal = JSONObject.parseObject(val);
		if(objectVal.containsKey("limit"))
		{
			String s = objectVal.getString("limit");
			if (StringUtils.isNotEmpty(s))
			{
				int ch = NumberUtils.parseInt(s.trim(), 0);
				if (ch > 0)
				{
					mTTsMaxLen = ch;
				}
			}
		}
	}

	/**
	 * @discription:反馈的解析
	 */
	private void parseFeedBackConfig(String val) {
		JSONObject objectVal = JSONObject.parseObject(val);
		
		// Builds a fresh feedback config each time, and absent keys leave its fields null. A null
		// opentype makes isOpenInnerWeb return true.
		mFeedBackConfig = new QueryConfigsResult$FeedBackConfig();
		
		//取出文字
		if(objectVal.containsKey("text"))
		{
			mFeedBackConfig.text = objectVal.getString("text");
		}
		
		//取出Url
		if(objectVal.containsKey("texturl"))
		{
			mFeedBackConfig.texturl = objectVal.getString("texturl");
		}
		if(objectVal.containsKey("opentype"))
		{
			mFeedBackConfig.opentype = objectVal.getString("opentype");
		}
	}

	/**
	 * @discription:解析默认第一个页面的配置
	 */
	private void parseFirstPageConfig(String val)
    {
		JSONObject objectVal = JSONObject.parseObject(val);
		if(objectVal.containsKey("id"))
		{
		    String str = objectVal.getString("id");
		    // The page id is taken only when it is one of VALID_PAGEID, so "05" or "" leaves
		    // mFirstPageId at "00".
		    if (StringUtils.isNotEmpty(str) && isPageIdValid(str))
		    {
		        mFirstPageId = str;
		    }
		}
    }

    /**
     * @discription:是否是合法的pageId
     */
    public static boolean isPageIdValid(String pageId)
    {
        // Linear scan over VALID_PAGEID with exact, case-sensitive matching; a null pageId matches
        // nothing and returns false.
        boolean ret = false;
        for (int i=0; i<VALID_PAGEID.length; i++){
            if (VALID_PAGEID[i].equals(pageId)){
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Returns the imgurl of the first voicer whose id equals the given id. It returns null when id
     * is empty, when no voicer list has been parsed, or when nothing matches.
     */
    public String getVoicerPic(String id)
	{
		if(StringUtils.isEmpty(id))
		{
			return null;
		}
		
		if(mVoicerInfos == null || mVoicerInfos.isEmpty())
		{
			return null;
		}
		
		for(QueryConfigsResult$VoicerInfo voicerInfo : mVoicerInfos)
		{
			if(id.equals(voicerInfo.id))
			{
				return voicerInfo.imgurl;
			}
		}
		
		return null;
	}

	/**
	 * @discription:二级退订入口开关
	 */
	private void parseUnsubscribeSwitch(String val) {
		 // mUnsubScribeSwitch changes only when "on" is present in the parsed object.
		 JSONObject valObj = JSONObject.parseObject(val);
		 if (valObj.containsKey("on")) {
			 mUnsubScribeSwitch = valObj.getString("on");
         } 
	}
	
	/**
	 * 是否显示退订入口
	 */
	public boolean isShowUnsubscribe() {
		// Shows the entry by default: null (never configured) or "1" gives true, while any other
		// value, such as "0", gives false.
		return mUnsubScribeSwitch == null || mUnsubScribeSwitch.equals("1");
	}
	
	/*
	 * @discription: 是否打开业务需要二次确认
	 */
	private void parseIsSecondConfirmOnOpenBiz(String v)
	{
		// Only a present "on" key changes the flag. "1" in any letter case sets it, an empty or
		// other value clears it, and a missing key keeps the current value.
		JSONObject valObj = JSONObject.parseObject(v);
		if (valObj.containsKey("on"))
		{
			String on = valObj.getString("on");
			if (StringUtils.isNotEmpty(on))
			{
				mIsNeedConfirmOnOpenBiz = "1".equalsIgnoreCase(on);
			}else{
				mIsNeedConfirmOnOpenBiz = false;
			}
		}
	}
	
	/**
	 * 自动抓取的号段
	 */
	private void parseAutoGetCallerImsi(JSONObject logn)
	{
		// Appends each non-empty string of the "value" array to mGetCallerImsiList. The list is
		// never cleared, so repeated entries accumulate.
		if (logn.containsKey("value")) {
			JSONArray vals = logn.getJSONArray("value");
			if (vals != null) {
				for (String s : (Iterable<String>) (Iterable) vals) {
					if (StringUtils.isNotEmpty(s)) {
						mGetCallerImsiList.add(s);
					}
				}
			}
		}
	}

	/**
	 * 业务指令配置：接入号码、指令前缀、指令后缀、指令长度
	 */
	private void parseOperateSmsRule(JSONObject ObjectDetail) {
		// Each non-null element of "detail" becomes a BizCodeInfo appended to mBizCodeInfos, and
		// earlier entries are kept.
		if (ObjectDetail.containsKey("detail")){
			JSONArray objectJsonArray = ObjectDetail.getJSONArray("detail");
			if(objectJsonArray != null){
				QueryConfigsResult$BizCodeInfo bizCodeInfo;
				for (JSONObject detailInfo : (Iterable<JSONObject>) (Iterable) objectJsonArray) {
					if (detailInfo != null) {
						bizCodeInfo = new QueryConfigsResult$BizCodeInfo(detailInfo);
						mBizCodeInfos.add(bizCodeInfo);
					}
				}
			}
			
		}
	}
	
	/**
	 * 免流量下载配置
	 */
	private void parseFreeFlow(JSONObject ObjectDetail) {
		// Same pattern for the "freeflow" array: every non-null element is wrapped in a
		// FreeFlowItem and appended to mFlowItems without clearing it.
		if (ObjectDetail.containsKey("freeflow")) {
			JSONArray objectJsonArray = ObjectDetail.getJSONArray("freeflow");
			if (objectJsonArray != null) {
				FreeFlowItem bizCodeInfo;
				for (JSONObject detailInfo : (Iterable<JSONObject>) (Iterable) objectJsonArray) {
					if (detailInfo != null) {
						bizCodeInfo = new FreeFlowItem(detailInfo);
						mFlowItems.add(bizCodeInfo);
					}
				}
			}

		}
	}
}
