/*
 * Collects client configuration from a series of key/value entries, one JSON object per parser
 * call, into public fields that start with built-in defaults. parser reads the entry's key and,
 * for a recognised key, parses the val text as a JSON object or array and hands it to a private
 * helper or a nested holder class; unknown keys and entries without a key change nothing. Some
 * lists are replaced on each matching entry, while the QQ, phone, sms down number, imsi, business
 * code and free-flow lists are only appended to, so repeating an entry accumulates them. Callers
 * then read the fields or use isPageIdValid, getVoicerPic and isShowUnsubscribe.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.BasePageResult;
import com.iflytek.phoneshow.player.FreeFlowItem;
import com.iflytek.phoneshow.player.NumberUtil;
import com.iflytek.phoneshow.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class QueryConfigsResult extends BasePageResult {
    private static final long serialVersionUID = -7775875145431709237L;

    // 默认第一个页面的id
    public final static String DEF_PAGE_ID = "00";

    // 合法的页面id列表
    public final static String[] VALID_PAGEID = {
            "00", "01", "02", "03", "10", "20", "30", "40"
    };

    // tts的最大文字限制，默认300个字
    public int mTTsMaxLen = 300;

    // 当前第一个页面的id
    public String mFirstPageId = DEF_PAGE_ID;

    // tts分享文案
    public ArrayList<String> mTTsShareTips = null;

    // 录音分享文案
    public ArrayList<String> mRecordShareTips = null;

    // 自由编辑文本框配置
    public ArrayList<String> mLocalMusicTips = null;

    // 语音模板配置
    public ArrayList<QueryConfigsResult$VoicerInfo> mVoicerInfos = null;
    /**
     * Null until a voice error entry with a detail array arrives; each such entry replaces the
     * whole list.
     */
    public ArrayList<QueryConfigsResult$VoiceError> mVoiceErrors = null;
    /**
     * Set from the deftext key of the voice error entry and stays null if no entry supplied one.
     */
    public String mVoiceDerError = null;

    // 铃声不可用提示
    public String mInvalidRingTip = "很抱歉，因版权限制，该铃声暂不可用";

    // 客服QQ
    public ArrayList<String> mQQList = new ArrayList<String>();
    // 客服电话
    public ArrayList<String> mCallerList = new ArrayList<String>();

    // 本地推送配置
    public QueryConfigsResult$LocalPushConfig mLocalPushConfig =
            null;

    // 意见反馈相关配置
    public QueryConfigsResult$FeedBackConfig mFeedBackConfig =
            null;

    // 分隔符
    public String mQQSep = "、";
    /**
     * Replaced only by a non-empty sep from the phone entry.
     */
    public String mCallerSep = "、";

    /**
     * Replaced only by a non-empty sep from the unsubscribe reason entry.
     */
    public String mUnsubscribeSep = "，";
    /**
     * Replaced only by a non-empty end from the unsubscribe reason entry.
     */
    public String mUnsubscribeEnd = "。";
    /**
     * Null until an unsubscribe reason entry with a text array arrives; it then holds at most six
     * strings.
     */
    public ArrayList<String> mUnsubscribeReasons = null;
    /**
     * Raw on value of the unsubscribe switch entry; null means no entry was seen, which
     * isShowUnsubscribe treats as shown.
     */
    public String mUnsubScribeSwitch = null;

    /**
     * Separator and ending for search reasons, replaced only by non-empty values from the search
     * reason entry.
     */
    public String mSearchSep = "，";
    public String mSearchEnd = "。";
    /**
     * Null until a search reason entry with a text array arrives; it then holds at most three
     * strings.
     */
    public ArrayList<String> mSearchReasons = null;

    // 语音搜索引擎类型
    public String mVoiceType = "0";

    // 自动获取主叫imsi
    public ArrayList<String> mGetCallerImsiList = new ArrayList<String>();

    // 是否需要二次确认
    public boolean mIsNeedConfirmOnOpenBiz = false;

    // 业务代码
    public ArrayList<QueryConfigsResult$BizCodeInfo> mBizCodeInfos =
            new ArrayList<QueryConfigsResult$BizCodeInfo>();

    // 免流量配置
    public ArrayList<FreeFlowItem> mFlowItems = new ArrayList<FreeFlowItem>();

    // 服务短信号码上行
    public String mSmsUpNo;

    // 服务短信号码下行
    public ArrayList<String> mSmsDownNoList = new ArrayList<String>();

    // 搜索框提示语
    public String mTextSearchHint;

    // 下单定时任务查询时长
    public int mOrderTasktime;

    // 鲜花兑换比例
    public float mFlowerCoinRate = 2;

    /**
     * Null until a ring-show extend entry arrives; each such entry replaces it with a freshly
     * built holder.
     */
    public QueryConfigsResult$RingShowDisplayInfo mDisplayInfo;

    // 图形验证等级
    public int mPicCodeLvl = 0;
    // 下单时随机图形验证码配置
    public ArrayList<String> mOrderDiyRandomPicCodeOpt;

    // 搜索不到铃声的反馈信息
    public ArrayList<QueryConfigsResult$SearchReasonHelp> mSearchReasons2;

    // 分享给好友的信息
    public QueryConfigsResult$ShareAppInfo mShareAppInfo;

    /**
     * Handles one configuration entry. The branch is chosen by exact string match on key, except
     * c:prop, which ignores case. Most branches need a val key whose text is parsed as JSON before
     * use, but the unsubscribe and search reason branches pass the whole entry and check val
     * themselves. Calling this for each entry of a config response fills the fields, and a later
     * entry for the same key overwrites single values.
     */
    public void parser(JSONObject jsonobj) {
        String key = null;
        if (jsonobj.containsKey("key")) {
            key = jsonobj.getString("key");
            if ("client:page:default".equals(key)) {
                // client:page:default
                if (jsonobj.containsKey("val")) {
                    // The parsed object goes to parseFirstPageConfig, which checks the id against
                    // VALID_PAGEID before using it.
                    JSONObject fpcobj = JSONObject.parseObject(jsonobj
                            .getString("val"));
                    parseFirstPageConfig(fpcobj);
                }
            } else if ("client:page:feedback:link".equals(key)) {
                // 意见反馈配置
                if (jsonobj.containsKey("val")) {
                    JSONObject rtsobj = JSONObject.parseObject(jsonobj
                            .getString("val"));
                    parseFeedBackConfig(rtsobj);
                }
            } else if ("client:push:alarm".equals(key)) {
                // 本地推送配置
                if (jsonobj.containsKey("val")) {
                    JSONObject rtsobj = JSONObject.parseObject(jsonobj
                            .getString("val"));
                    parseLocalPushConfig(rtsobj);
                }
            } else if ("client:share:tts:text".equals(key)) {
                // tts分享文案
                if (jsonobj.containsKey("val")) {
                    JSONObject rtsobj = JSONObject.parseObject(jsonobj
                            .getString("val"));
                    // Only a present text array replaces mTTsShareTips; without one the previous
                    // list, possibly null, stays. Null elements are skipped.
                    JSONArray array = rtsobj.getJSONArray("text");
                    if (array != null) {
                        Iterator<Object> it = array.iterator();
                        // A fresh list per entry, so a repeated tts key discards earlier tips
                        // instead of appending to them.
                        mTTsShareTips = new ArrayList<String>();
                        while (it.hasNext()) {
                            String text = (String) it.next();
                            if (text != null) {
                                mTTsShareTips.add(text);
                            }
                        }
                    }
                }
            } else if ("client:share:voicechange:text".equals(key)) {
                // 录音分享文案
                if (jsonobj.containsKey("val")) {
                    JSONObject rtsobj = JSONObject.parseObject(jsonobj.getString("val"));
                    // Same steps as the tts tips, filling mRecordShareTips with a fresh list and
                    // skipping nulls.
                    JSONArray array = rtsobj.getJSONArray("text");
                    if (array != null) {
                        Iterator<Object> it = array.iterator();
                        mRecordShareTips = new ArrayList<String>();
                        while (it.hasNext()) {
                            String text = (String) it.next();
                            if (text != null) {
                                mRecordShareTips.add(text);
                            }
                        }
                    }
                }
            } else if ("client:share:edit:text".equals(key)) {
                // 自由编辑
                if (jsonobj.containsKey("val")) {
                    JSONObject rtsobj = JSONObject.parseObject(jsonobj.getString("val"));
                    // Same steps again for mLocalMusicTips; without a text array the old value
                    // stays.
                    JSONArray array = rtsobj.getJSONArray("text");

                    if (array != null) {
                        Iterator<Object> it = array.iterator();
                        mLocalMusicTips = new ArrayList<String>();
                        while (it.hasNext()) {
                            String text = (String) it.next();
                            if (text != null) {
                                mLocalMusicTips.add(text);
                            }
                        }
                    }
                }
            } else if ("client:voice:tpl:default".equals(key)) {
                // 语音模板配置
                if (jsonobj.containsKey("val")) {
                    // Here val is a JSON array of voicer objects rather than an object.
                    JSONArray veriicationarray = JSONObject.parseArray(jsonobj.getString("val"));
                    if (veriicationarray != null) {
                        Iterator<Object> it = veriicationarray.iterator();
                        mVoicerInfos = new ArrayList<QueryConfigsResult$VoicerInfo>();
                        while (it.hasNext()) {
                            // Each element is cast to JSONObject and wrapped in array order, the
                            // order getVoicerPic later scans.
                            JSONObject infoobj = (JSONObject) it.next();
                            QueryConfigsResult$VoicerInfo info =
                                    new QueryConfigsResult$VoicerInfo(infoobj);
                            mVoicerInfos.add(info);
                        }
                    }
                }
            } else if ("client:limit:tts:text".equals(key)) {
                // tts限制的文字长度
                if (jsonobj.containsKey("val")) {
                    // The val text is parsed inside parseTTSLimit, which keeps 300 unless a
                    // positive limit is given.
                    parseTTSLimit(jsonobj.getString("val"));
                }
            } else if ("client:service:qq".equals(key)) {
                // 客服提示QQ号
                if (jsonobj.containsKey("val")) {
                    // The helper parses the val text itself and appends to mQQList, which is never
                    // cleared between entries.
                    parseQQList(jsonobj.getString("val"));
                }
            } else if ("client:service:tel".equals(key)) {
                // 客服电话
                if (jsonobj.containsKey("val")) {
                    parseCallerList(jsonobj.getString("val"));
                }
            } else if ("client:tips:opless:works".equals(key)) {
                // 下架提示
                if (jsonobj.containsKey("val")) {
                    parseInvalidRingTip(jsonobj.getString("val"));
                }
            } else if ("client:feedback:diy:cancel".equals(key)) {
                // 退订理由
                parseUnsubscribeReason(jsonobj);
            } else if ("client:feedback:search:notmatch".equals(key)) {
                // 搜索失败原因
                parseSearchReason(jsonobj);
            } else if ("client:switch:canceldiy".equals(key)) {
                if (jsonobj.containsKey("val")) {
                    parseUnsubscribeSwitch(jsonobj.getString("val"));
                }
            } else if ("client:tips:error:search".equals(key)) {
                // 语音搜索失败提示
                if (jsonobj.containsKey("val")) {
                    // Unlike the sibling helpers that take raw text, val is parsed to an object
                    // here before parseVoiceError reads it.
                    parseVoiceError(JSONObject.parseObject(jsonobj.getString("val")));
                }
            } else if ("client:search:voice:enginelist".equals(key)) {
                // 语音搜索引擎切换
                if (jsonobj.containsKey("val")) {
                    JSONObject objVal = JSONObject.parseObject(jsonobj.getString("val"));
                    if (objVal.containsKey("list")) {
                        // Stored as the raw string of list; the default "0" stays when list is
                        // absent.
                        mVoiceType = objVal.getString("list");
                    }
                }
            } else if ("client:switch:opendiy:secondconfirm".equals(key)) {
                // 开通业务时是否需要二次确认
                if (jsonobj.containsKey("val")) {
                    // The helper leaves the flag unchanged when the on key is missing.
                    parseIsSecondConfirmOnOpenBiz(jsonobj.getString("val"));
                }
            } else if ("client:imsi:getpno".equals(key)) {
                // 自动获取主叫号码的imsi
                if (jsonobj.containsKey("val")) {
                    // The parsed object goes to parseAutoGetCallerImsi, which appends to the
                    // existing imsi list.
                    JSONObject objVal = JSONObject.parseObject(jsonobj.getString("val"));
                    parseAutoGetCallerImsi(objVal);
                }
            } else if ("client:sms:code:rule".equals(key)) {
                // 业务代码解析
                if (jsonobj.containsKey("val")) {
                    JSONObject objVal = JSONObject.parseObject(jsonobj.getString("val"));
                    parseOperateSmsRule(objVal);
                }
            } else if ("client:freeflow".equals(key)) {
                if (jsonobj.containsKey("val")) {
                    JSONObject objVal = JSONObject.parseObject(jsonobj.getString("val"));
                    parseFreeFlow(objVal);
                }
            } else if ("client:sms:upno".equals(key)) {
                if (jsonobj.containsKey("val")) {
                    JSONObject objVal = JSONObject.parseObject(jsonobj.getString("val"));
                    parseSmsUpNo(objVal);
                }
            } else if ("client:sms:downno".equals(key)) {
                if (jsonobj.containsKey("val")) {
                    parseSmsDownNoList(jsonobj.getString("val"));
                }
            } else if ("client:search:texthint".equals(key)) {
                // text提示语
                if (jsonobj.containsKey("val")) {
                    // A missing searchhint leaves the previous hint, null at first.
                    JSONObject objVal = JSONObject.parseObject(jsonobj.getString("val"));
                    if (objVal.containsKey("searchhint")) {
                        mTextSearchHint = objVal.getString("searchhint");
                    }
                }
            } else if ("c:cache:timeout:ordertask".equals(key)) {
                if (jsonobj.containsKey("val")) {
                    JSONObject objVal = JSONObject.parseObject(jsonobj.getString("val"));
                    if (objVal.containsKey("value")) {
                        // mOrderTasktime stays 0 unless an entry supplies value.
                        mOrderTasktime =
                                NumberUtil.parseInt(objVal.getString("value"));
                    }
                }
            } else if ("c:prop".equalsIgnoreCase(key)) {
                // 获取鲜花兑换换取率
                if (jsonobj.containsKey("val")) {
                    // Only the first element of the val array is read. Its price string becomes
                    // mFlowerCoinRate, so "2.5" gives 2.5, an empty price resets it to 2, and a
                    // missing price leaves the current rate.
                    JSONArray array = JSON.
                            parseArray(jsonobj.getString("val"));
                    if (array != null) {
                        Iterator<Object> it = array.iterator();
                        if (it.hasNext()) {
                            JSONObject objItem = (JSONObject) it.next();
                            if (objItem.containsKey("price")) {
                                String strRate = objItem.getString("price");
                                if (StringUtil.isNotEmpty(strRate)) {
                                    try {
                                        mFlowerCoinRate =
                                                Float.parseFloat(strRate);
                                    } catch (Exception e) {
                                        // A non-number such as "abc" makes Float.parseFloat throw,
                                        // and the rate falls back to 2.
                                        mFlowerCoinRate = 2;
                                    }

                                } else {
                                    mFlowerCoinRate = 2;
                                }
                            }

                        }
                    }
                }
            } else if ("c:ringshow:extend".equals(key)) {
                if (jsonobj.containsKey("val")) {
                    JSONObject objVal = JSON.parseObject(jsonobj.getString("val"));
                    // Replaced wholesale each time, so keys absent from this entry fall back to
                    // the holder's own defaults, not to earlier values.
                    mDisplayInfo =
                            new QueryConfigsResult$RingShowDisplayInfo(objVal);
                }
            } else if ("c:imgcode".equals(key)) {
                // 验证码
                if (jsonobj.containsKey("val")) {
                    JSONObject objVal = JSON.parseObject(jsonobj.getString("val"));
                    if (objVal.containsKey("odiy")) {
                        // The odiy list is replaced only when present as an array; null ids are
                        // skipped.
                        JSONArray jsonArray = objVal.getJSONArray("odiy");
                        if (jsonArray != null) {
                            Iterator<Object> it = jsonArray.iterator();
                            mOrderDiyRandomPicCodeOpt = new ArrayList<String>();
                            while (it.hasNext()) {
                                String id = (String) it.next();
                                if (id != null) {
                                    mOrderDiyRandomPicCodeOpt.add(id);
                                }
                            }
                        }
                    }
                    // lvl is read independently of odiy, with 0 passed as the second argument to
                    // NumberUtil.parseInt, the same as the field's initial value.
                    if (objVal.containsKey("lvl")) {
                        mPicCodeLvl =
                                NumberUtil.parseInt(objVal.getString("lvl"), 0);
                    }
                }
            } else if ("c:feedback:search:help".equals(key)) {
                if (jsonobj.containsKey("val")) {
                    // Each array element becomes one SearchReasonHelp in order, and the new list
                    // replaces any earlier one.
                    JSONArray array = JSON.
                            parseArray(jsonobj.getString("val"));
                    if (array != null) {
                        Iterator<Object> it = array.iterator();
                        mSearchReasons2 =
                                new ArrayList<QueryConfigsResult$SearchReasonHelp>();
                        while (it.hasNext()) {
                            JSONObject objItem = (JSONObject) it.next();
                            QueryConfigsResult$SearchReasonHelp info =
                                    new QueryConfigsResult$SearchReasonHelp(objItem);
                            mSearchReasons2.add(info);
                        }
                    }
                }
            } else if ("c:share:app".equals(key)) {
                if (jsonobj.containsKey("val")) {
                    JSONObject objVal = JSON.parseObject(jsonobj.getString("val"));
                    // A new holder per entry, so fields not present in this val become null.
                    mShareAppInfo = new QueryConfigsResult$ShareAppInfo(objVal);
                }
            }
        }
    }

    /**
     * Appends every non-null number in the smsdownno array to mSmsDownNoList without clearing it,
     * so two entries with ["a"] and ["b"] leave ["a", "b"], and duplicates are kept. The raw
     * Iterable cast means each element is cast to String as the loop runs.
     */
    private void parseSmsDownNoList(String jsonTxt) {
        JSONObject objVal = JSONObject.parseObject(jsonTxt);
        if (objVal.containsKey("smsdownno")) {
            JSONArray jsonArray = objVal.getJSONArray("smsdownno");
            if (jsonArray != null) {
                // 获取所有的下行号码
                for (String item : (Iterable<String>) (Iterable) jsonArray) {
                    if (item != null) {
                        mSmsDownNoList.add(item);
                    }
                }
            }
        }
    }

    /**
     * Only the smsup key is read; when it is absent mSmsUpNo keeps its previous value.
     */
    private void parseSmsUpNo(JSONObject objVal) {
        if (objVal.containsKey("smsup")) {
            mSmsUpNo = objVal.getString("smsup");
        }
    }

    /**
     * Reads the voice error object already parsed by parser. mVoiceErrors is rebuilt from detail,
     * while deftext is set independently, so an entry with only deftext keeps the old error list.
     */
    private void parseVoiceError(JSONObject jsonobj) {

        if (jsonobj.containsKey("deftext")) {
            mVoiceDerError = jsonobj.getString("deftext");
        }
        if (jsonobj.containsKey("detail")) {
            JSONArray jsonArray = jsonobj.getJSONArray("detail");
            if (jsonArray != null) {
                mVoiceErrors = new ArrayList<QueryConfigsResult$VoiceError>();
                // Every detail element is wrapped in array order; elements are cast to JSONObject
                // as the loop runs.
                for (JSONObject item : (Iterable<JSONObject>) (Iterable) jsonArray) {
                    QueryConfigsResult$VoiceError parse =
                            new QueryConfigsResult$VoiceError(item);
                    mVoiceErrors.add(parse);
                }

            }
        }
    }

    /**
     * Receives the whole entry and parses its val text. Reasons are taken in array order until six
     * are held; null entries are skipped and do not count, so seven strings yield the first six.
     * sep and end replace the defaults only when non-empty, so an empty sep keeps "，".
     */
    private void parseUnsubscribeReason(JSONObject objVal) {
        if (objVal.containsKey("val")) {
            JSONObject obj = JSONObject.parseObject(objVal.getString("val"));
            JSONArray jsonArray = obj.getJSONArray("text");
            if (jsonArray != null) {
                Iterator<Object> it = jsonArray.iterator();
                mUnsubscribeReasons = new ArrayList<String>();
                // size() is checked before next(), so once six reasons are kept the loop stops
                // without reading further elements.
                while (it.hasNext() && mUnsubscribeReasons.size() < 6) {
                    String text = (String) it.next();
                    if (text != null) {
                        mUnsubscribeReasons.add(text);
                    }
                }
            }
            if (obj.containsKey("sep")
                    && StringUtil.isNotEmpty(obj.getString("sep"))) {
                mUnsubscribeSep = obj.getString("sep");
            }
            if (obj.containsKey("end")
                    && StringUtil.isNotEmpty(obj.getString("end"))) {
                mUnsubscribeEnd = obj.getString("end");
            }
        }
    }

    /**
     * Same steps as parseUnsubscribeReason with a cap of three, filling the search reason fields;
     * texts a, null, b, c, d yield [a, b, c].
     */
    private void parseSearchReason(JSONObject objVal) {
        if (objVal.containsKey("val")) {
            JSONObject obj = JSONObject.parseObject(objVal.getString("val"));
            JSONArray jsonArray = obj.getJSONArray("text");
            if (jsonArray != null) {
                Iterator<Object> it = jsonArray.iterator();
                mSearchReasons = new ArrayList<String>();
                while (it.hasNext() && mSearchReasons.size() < 3) {
                    String text = (String) it.next();
                    if (text != null) {
                        mSearchReasons.add(text);
                    }
                }
            }
            if (obj.containsKey("sep")
                    && StringUtil.isNotEmpty(obj.getString("sep"))) {
                mSearchSep = obj.getString("sep");
            }
            if (obj.containsKey("end")
                    && StringUtil.isNotEmpty(obj.getString("end"))) {
                mSearchEnd = obj.getString("end");
            }
        }
    }

    private void parseInvalidRingTip(String jsonobj) {
        JSONObject obj = JSONObject.parseObject(jsonobj);
        if (obj.containsKey("text")) {
            String text = obj.getString("text");
            if (StringUtil.isNotEmpty(text)) {
                mInvalidRingTip = text;
            }
        }
    }

    /**
     * Appends non-empty QQ numbers until mQQList holds two; [x, "", y, z] keeps [x, y]. The cap
     * counts the field itself, which is never cleared, so a second qq entry adds nothing once two
     * are stored. A non-empty sep replaces the default "、".
     */
    private void parseQQList(String jsonobj) {
        JSONObject obj = JSONObject.parseObject(jsonobj);
        if (obj.containsKey("qq")) {
            JSONArray jsonArray = obj.getJSONArray("qq");
            if (jsonArray != null) {
                Iterator<Object> it = jsonArray.iterator();
                while (it.hasNext() && mQQList.size() < 2) {
                    String qq = (String) it.next();
                    if (StringUtil.isNotEmpty(qq)) {
                        mQQList.add(qq);
                    }
                }
            }
        }

        if (obj.containsKey("sep")) {
            String sep = obj.getString("sep");
            if (StringUtil.isNotEmpty(sep)) {
                mQQSep = sep;
            }
        }
    }

    /**
     * Same steps as parseQQList for the tel array, with the same cap of two on mCallerList across
     * entries and a non-empty sep replacing mCallerSep.
     */
    private void parseCallerList(String jsonobj) {
        JSONObject obj = JSONObject.parseObject(jsonobj);
        if (obj.containsKey("tel")) {
            JSONArray jsonArray = obj.getJSONArray("tel");
            if (jsonArray != null) {
                Iterator<Object> it = jsonArray.iterator();
                while (it.hasNext() && mCallerList.size() < 2) {
                    String qq = (String) it.next();
                    if (StringUtil.isNotEmpty(qq)) {
                        mCallerList.add(qq);
                    }
                }
            }
        }

        if (obj.containsKey("sep")) {
            String sep = obj.getString("sep");
            if (StringUtil.isNotEmpty(sep)) {
                mCallerSep = sep;
            }
        }
    }

    /**
     * Builds a new push config on every call, so values from an earlier entry are dropped.
     * interval goes through NumberUtil.parseLong with 0L as the second argument, and isalarm is
     * true only for "1", in any case.
     */
    private void parseLocalPushConfig(JSONObject jsonVal) {
        mLocalPushConfig = new QueryConfigsResult$LocalPushConfig();
        if (jsonVal.containsKey("text")) {
            String text = jsonVal.getString("text");
            mLocalPushConfig.text = text;
        }
        if (jsonVal.containsKey("interval")) {
            String interval = jsonVal.getString("interval");
            mLocalPushConfig.interval =
                    NumberUtil.parseLong(interval, 0L);
        }
        if (jsonVal.containsKey("isalarm")) {
            String isalarm = jsonVal.getString("isalarm");
            mLocalPushConfig.isalarm = isalarm.equalsIgnoreCase("1");
        }
        if (jsonVal.containsKey("id")) {
            mLocalPushConfig.id =
                    jsonVal.getString("id");
        }
    }

    /**
     * Accepts the limit only when it is non-empty and its trimmed parse is positive; " 500 " sets
     * 500, while "0" or a negative value keeps the previous limit, 300 by default.
     */
    private void parseTTSLimit(String jsonVal) {
        JSONObject obj = JSONObject.parseObject(jsonVal);
        if (obj.containsKey("limit")) {
            String val = obj.getString("limit");
            if (StringUtil.isNotEmpty(val)) {
                int intVal = NumberUtil.parseInt(val.trim());
                if (intVal > 0) {
                    mTTsMaxLen = intVal;
                }
            }

        }
    }

    /**
     * Replaces mFeedBackConfig with a new holder and copies text, texturl and opentype as raw
     * strings, leaving any missing one null.
     */
    private void parseFeedBackConfig(JSONObject jsonVal) {
        mFeedBackConfig = new QueryConfigsResult$FeedBackConfig();
        if (jsonVal.containsKey("text")) {
            String text = jsonVal.getString("text");
            mFeedBackConfig.text = text;
        }
        if (jsonVal.containsKey("texturl")) {
            String url = jsonVal.getString("texturl");
            mFeedBackConfig.texturl = url;
        }
        if (jsonVal.containsKey("opentype")) {
            String opentype = jsonVal.getString("opentype");
            mFeedBackConfig.opentype = opentype;
        }
    }

    /**
     * Only a non-empty id listed in VALID_PAGEID replaces mFirstPageId; "10" is accepted, while
     * "05" or a missing id keeps the previous value, "00" at first.
     */
    private void parseFirstPageConfig(JSONObject jsonval) {
        if (jsonval.containsKey("id")) {
            String id = jsonval.getString("id");
            if (StringUtil.isNotEmpty(id) && isPageIdValid(id)) {
                mFirstPageId = id;
            }
        }
    }

    /**
     * 页面id有效性判断
     */
    public static boolean isPageIdValid(String id) {
        // Linear scan of VALID_PAGEID with exact, case-sensitive equals; a null id never matches,
        // so the result is false.
        boolean ret = false;
        for (int i = 0; i < VALID_PAGEID.length; i++) {
            if (VALID_PAGEID[i].equals(id)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the imgurl of the first voicer whose id equals the given id. Null comes back for an
     * id that StringUtil.isEmptyOrWhiteBlack accepts, when no voicer entry has arrived, when
     * nothing matches, or when the matching entry has no imgurl.
     */
    public String getVoicerPic(String id) {
        if (StringUtil.isEmptyOrWhiteBlack(id)) {
            return null;
        }
        if (mVoicerInfos == null || mVoicerInfos.isEmpty()) {
            return null;
        }
        String url = null;
        for (QueryConfigsResult$VoicerInfo item : mVoicerInfos) {
            if (id.equals(item.id)) {
                url = item.imgurl;
                break;
            }
        }
        return url;
    }

    /**
     * Stores the raw on value, including an empty string; a missing on key leaves the switch
     * unchanged.
     */
    private void parseUnsubscribeSwitch(String val) {
        JSONObject obj = JSONObject.parseObject(val);
        if (obj.containsKey("on")) {
            mUnsubScribeSwitch = obj.getString("on");
        }
    }

    /**
     * True when no switch value has been stored or it is exactly "1"; "0", "" or "true" give
     * false.
     */
    public boolean isShowUnsubscribe() {
        return mUnsubScribeSwitch == null || mUnsubScribeSwitch.equals("1");
    }

    /**
     * Only a present on key changes the flag: "1" in any case gives true, and any other or empty
     * value gives false.
     */
    private void parseIsSecondConfirmOnOpenBiz(String jsonobj) {
        JSONObject obj = JSONObject.parseObject(jsonobj);
        if (obj.containsKey("on")) {
            String value = obj.getString("on");
            if (StringUtil.isNotEmpty(value)) {
                mIsNeedConfirmOnOpenBiz =
                        value.equalsIgnoreCase("1") ? true : false;
            } else {
                mIsNeedConfirmOnOpenBiz = false;
            }
        }
    }

    /**
     * Appends every non-empty imsi in value to mGetCallerImsiList, keeping earlier entries and
     * duplicates.
     */
    private void parseAutoGetCallerImsi(JSONObject obj) {
        if (obj.containsKey("value")) {
            JSONArray jsonArray = obj.getJSONArray("value");
            if (jsonArray != null) {
                // 获取所有的imsi
                for (String item : (Iterable<String>) (Iterable) jsonArray) {
                    if (StringUtil.isNotEmpty(item)) {
                        mGetCallerImsiList.add(item);
                    }
                }
            }
        }
    }

    /**
     * Appends one BizCodeInfo per non-null detail element; the list is never cleared, so repeated
     * rule entries accumulate.
     */
    private void parseOperateSmsRule(JSONObject obj) {
        if (obj.containsKey("detail")) {
            JSONArray jsonArray = obj.getJSONArray("detail");
            if (jsonArray != null) {
                for (JSONObject item : (Iterable<JSONObject>) (Iterable) jsonArray) {
                    if (item != null) {
                        QueryConfigsResult$BizCodeInfo info =
                                new QueryConfigsResult$BizCodeInfo(item);
                        mBizCodeInfos.add(info);
                    }
                }
            }
        }

    }

    /**
     * Same accumulation as parseOperateSmsRule, wrapping each non-null freeflow element in a
     * FreeFlowItem and appending it to mFlowItems.
     */
    private void parseFreeFlow(JSONObject obj) {
        if (obj.containsKey("freeflow")) {
            JSONArray jsonArray = obj.getJSONArray("freeflow");
            if (jsonArray != null) {
                for (JSONObject item : (Iterable<JSONObject>) (Iterable) jsonArray) {
                    if (item != null) {
                        FreeFlowItem info =
                                new FreeFlowItem(item);
                        mFlowItems.add(info);
                    }
                }
            }
        }
    }
}
