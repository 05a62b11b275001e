/*
 * A singleton that turns app actions such as searches, user operations, push handling, errors and
 * requests into stat objects and passes each one to addEvent. addEvent asks ApnHelper for the
 * current APN and, when it equals "wifi" ignoring case, uses the base class's timer-driven
 * addEventV2; for any other APN it uses the handler-posted addEventV1. startUpload has an empty
 * body here. mIndex gives each NewStat a running sequence number.
 */
package com.iflytek.phoneshow.player;

import android.content.res.Resources;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.utils.StringUtil;

public class AnalyseEventPlatformManager extends AnalyseEventManager {

	private static AnalyseEventPlatformManager mInstance = null;

	/**
	 * Lazy singleton without synchronization; the first call creates the instance.
	 */
	public static AnalyseEventPlatformManager getInstance() {
		if (mInstance == null) {
			mInstance = new AnalyseEventPlatformManager();
		}
		return mInstance;
	}

	/**
	 * 统计事件的顺序号
	 */
	private int mIndex = 0;

	@Override
	public void startUpload() {
	}

	/**
	 * 请求铃声列表时，记录搜索统计事件
	 */
	public void addSearchEvent(SearchRingResult result, String type,
			String pageType, String id, String index, RingResItem data,
			String displayId, String qId, String orderstatus, String social,
			String visual, String carrierid, String feature) {
		// An event needs both a result and a query id; if either is null it is dropped silently.
		if (result == null || qId == null) {
			return ;
		}
		addEvent(new SearchStat(result, type, pageType, id, index, data,
				displayId, qId, social, orderstatus, visual,  carrierid, feature));
	}

	public void addSearchEvent(SearchRingResult result, String pageType,
			String id, String index, RingResItem data, String displayId,
			String qId) {
		if (result == null || qId == null) {
			return ;
		}
		// The short form passes null for type and for the five optional fields.
		addEvent(new SearchStat(result, null, pageType, id, index, data,
				displayId, qId, null, null, null, null, null));
	}

	/**
	 * 用户点击搜索按钮后产生
	 * 
	 * @param keyword
	 */
	public void addTextSearchEnterEvent(String keyword) {
		addEvent(new SearchStat(keyword));
	}

	/**
	 * 推送广播后产生
	 */
	public void addAvoidDisturbEvent(String action, String type, String pushId,
			String did, String orderstatus) {
		addEvent(new AvoidDisturbStat(action, type, pushId, did,
				orderstatus));
	}

	/**
	 * 用户操作，包括搜索框点击、搜索按钮点击、应用内弹窗按钮点击、静音广告消息广播后跳转。
	 * 
	 * @param controlCode
	 *            控件标识码
	 * @param operationName
	 *            操作名称
	 * @param tab
	 *            模块名
	 * @param modularId
	 *            模块id
	 * @param subTab
	 *            子模块名称
	 * @param sort
	 *            排序方法
	 * @param modularIdParent
	 *            模块id层级
	 * @param logicalOrder
	 * @param selectedClassId
	 */
	public void addUserOptStat(String controlCode, String operationName,
			String tab, String modularId, String subTab, String sort,
			String modularIdParent, String logicalOrder, String selectedClassId) {
		addEvent(new UserOptStat(controlCode, operationName, tab,
				modularId, subTab, sort, modularIdParent, logicalOrder,
				selectedClassId));
	}

	/**
	 * 用户操作，包括搜索框点击、搜索按钮点击、应用内弹窗按钮点击、静音广告消息广播后跳转。
	 * 
	 * @param controlCode
	 *            控件标识码
	 * @param operationName
	 *            操作名称
	 * @param tab
	 *            模块名
	 * @param subTab
	 *            子模块名称
	 * @param logicalOrder
	 */
	public void addUserOptStat(String controlCode, String operationName,
			String tab, String subTab, String resId, String from,
			String logicalOrder, int orderType, Ext ext) {
		// mIndex++ gives each NewStat from this method or addServerClientStat the next string "0",
		// "1", "2" and so on, starting again at 0 in each process.
		addEvent(new NewStat(controlCode, operationName, tab, subTab,
				resId, from, logicalOrder, orderType, ext,
				String.valueOf(mIndex++)));
	}

	@SuppressWarnings("deprecation")
	public void addServerClientStat(String action, String page, String cur,
			String cat, String tab, String localId, String index,
			String meaning, String subTag, String module, ServerInfo serverInfo, int orderType, Ext ext) {
		// The request name and duration come from serverInfo; both become empty strings when it is
		// null.
		addEvent(new NewStat(action, page, cur, cat, tab, localId, index,
				serverInfo != null ? serverInfo.reqname : "", meaning,
				subTag, module, serverInfo != null ? serverInfo.dur : "", orderType, ext,
				String.valueOf(mIndex++)));

	}

	/**
	 * 错误监测
	 * 
	 * @param type
	 *            错误类型
	 * @param source
	 *            错误来源
	 * @param address
	 *            所在位置
	 */
	public void addErrStat(String typeCode, String type, String source,
			String address, String phoneModle, String city,
			String phoneSystemVersion, String osInfo, String netINfo,
			String carrier, String screenInfo) {
		// Any exception while building or queueing the event is printed and swallowed, so
		// reporting an error never throws back to the caller.
		try {
			// 不记录日志服务器相关的错误
			if (StringUtil.isNotEmpty(source)) {
				if (source.contains("http://stats.example")) {
					return;
				}
			}
			addEvent(new ErrStat(typeCode, type, source, address,
					phoneModle, city, phoneSystemVersion, osInfo, netINfo,
					carrier, screenInfo));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加相关的分析事件
	 * 
	 * @param evtData
	 */
	public void addEvent(final BaseEvtData evtData) {
		// The network is checked per event, so events that follow each other may take different
		// paths if the APN changes between them.
		String apn = ApnHelper.getApn(PhoneShowAPI.getApplicationContext());
		if ("wifi".equalsIgnoreCase(apn)) {
			addEventV2(evtData);
		} else {
			addEventV1(evtData);
		}
	}

	public void addReqStat(String qid, String detail) {
		addEvent(new ReqStat(qid, detail));
	}

}
