/*
 * Holds one friend-activity record: a shared audio work with its author, review status, carrier
 * support, script clips and tags. A record is filled either from a fastjson object by the
 * constructor or from an XML stream by parse, and then read by display helpers that turn raw
 * string codes into text. Clips added through addClipList feed the record tip, text, effect and
 * anchor summaries. Tags in mLabelList are split into width-limited pages by doPage, which must
 * run before the page getters, since they read mPageMap and the cursor mCurLabelPage that doPage
 * resets.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.item.RingLabel;
import com.iflytek.phoneshow.player.item.ScriptItem;
import com.iflytek.phoneshow.player.item.Sysnote;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 好友动态基本信息。
 */
public class FriendsDymInfo implements SelectMusicAdapter.SelectAudioDataModel, Serializable {

	/**
	 * 未提交审核
	 */
	public static final String CHECK_STATUS_NOT_COMMIT = "0";

	/**
	 * 等待审核
	 */
	public static final String CHECK_STATUS_WAITFOR_COMMIT = "1";

	/**
	 * 审核中
	 */
	public static final String CHECK_STATUS_CHECKING = "2";

	/**
	 * 审核成功
	 */
	public static final String CHECK_STATUS_OK = "3";

	/**
	 * 审核未通过
	 */
	public static final String CHECK_STATUS_NOT_PASS = "4";

	/**
	 * 录音宝
	 */
	public static final String WORKTYPE_PRESET = "1";

	/**
	 * 个人作品
	 */
	public static final String WORKTYPE_USER = "3";

	/**
	 * 未知类型的好友动态
	 */
	public static final String FRIENDS_TYPE_UNKOWN = "-1";
	private static final long serialVersionUID = -3130525533370888058L;

	public String mId;

	public AccountInfo mAuthor;

	public Sysnote mSysnote;

	public String mTime;

	public String mName;

	public String mType;

	private String mDymDesc;

	public String mWorkId;

	public String mWorkType;// 1录音宝，3用户动态

	public String mWorkAuthor;

	public String mFine;

	private String mAudioUrl;

	private String mAACUrl;

	public String mStoreCount;

	public String mCommentCount;

	public String mStore;

	public String mCheckstatus;// 0未提交审核，1等待审核，2审核中， 3审核成功， 4审核未通过

	public String mCheckDesc;

	public String mDuration;

	public String mFee;

	public String mDeadLine;

	public String mRingType;

	public String mOperator;// 支持的运营商，以|分隔依次为移动、联通、电信，1表示支持

	public String mDiyRingCount;
	
	public String mPlayCount;
	
	public String mRingDesc;
	
	/**
	 * 视频资源可见性
	 */
	public String mVisible;
	
	public String mMobileMusicID;

	public FriendsDymInfo() {

	}

	/**
	 * Each key is copied only when present, so a missing key leaves its field null. mFriendsType
	 * keeps its default of "-1" because field initializers run before this body. This path never
	 * fills mClipList or mLabelList; only parse adds clips and tags.
	 */
	public FriendsDymInfo(JSONObject jsonObject) {
		if (jsonObject.containsKey("id")) {
			mId = jsonObject.getString("id");
		}

		if (jsonObject.containsKey("author")) {
			JSONObject authorJson = jsonObject.getJSONObject("author");
			mAuthor = new AccountInfo(authorJson);
		}

		if (jsonObject.containsKey("sysnote")) {
			JSONObject sysnoteJson = jsonObject.getJSONObject("sysnote");
			mSysnote = new Sysnote(sysnoteJson);
		}

		if (jsonObject.containsKey("time")) {
			mTime = jsonObject.getString("time");
		}

		if (jsonObject.containsKey("name")) {
			mName = jsonObject.getString("name");
		}

		if (jsonObject.containsKey("type")) {
			mType = jsonObject.getString("type");
		}

		if (jsonObject.containsKey("dymdesc")) {
			mDymDesc = jsonObject.getString("dymdesc");
		}

		if (jsonObject.containsKey("workid")) {
			mWorkId = jsonObject.getString("workid");
		}

		if (jsonObject.containsKey("worktype")) {
			mWorkType = jsonObject.getString("worktype");
		}

		if (jsonObject.containsKey("workauthor")) {
			mWorkAuthor = jsonObject.getString("workauthor");
		}

		if (jsonObject.containsKey("fine")) {
			mFine = jsonObject.getString("fine");
		}

		if (jsonObject.containsKey("audiourl")) {
			mAudioUrl = jsonObject.getString("audiourl");
		}

		if (jsonObject.containsKey("aacurl")) {
			mAACUrl = jsonObject.getString("aacurl");
		}

		if (jsonObject.containsKey("storecount")) {
			mStoreCount = jsonObject.getString("storecount");
		}

		if (jsonObject.containsKey("commentcount")) {
			mCommentCount = jsonObject.getString("commentcount");
		}

		if (jsonObject.containsKey("store")) {
			mStore = jsonObject.getString("store");
		}

		if (jsonObject.containsKey("checkstatus")) {
			mCheckstatus = jsonObject.getString("checkstatus");
		}

		if (jsonObject.containsKey("checkdesc")) {
			mCheckDesc = jsonObject.getString("checkdesc");
		}

		if (jsonObject.containsKey("friendstype")) {
			mFriendsType = jsonObject.getString("friendstype");
		}

		if (jsonObject.containsKey("duration")) {
			mDuration = jsonObject.getString("duration");
		}

		if (jsonObject.containsKey("fee")) {
			mFee = jsonObject.getString("fee");
		}

		if (jsonObject.containsKey("deadline")) {
			mDeadLine = jsonObject.getString("deadline");
		}

		if (jsonObject.containsKey("ringtype")) {
			mRingType = jsonObject.getString("ringtype");
		}

		if (jsonObject.containsKey("operator")) {
			mOperator = jsonObject.getString("operator");
		}

		if (jsonObject.containsKey("diyringcount")) {
			mDiyRingCount = jsonObject.getString("diyringcount");
		}

		if (jsonObject.containsKey("listencount")) {
			mPlayCount = jsonObject.getString("listencount");
		}

		if (jsonObject.containsKey("aword")) {
			mRingDesc = jsonObject.getString("aword");
		}
		
		if (jsonObject.containsKey("visible")) {
			mVisible = jsonObject.getString("visible");
		}
		
		if (jsonObject.containsKey("mobileMusicID")) {
			mMobileMusicID = jsonObject.getString("mobileMusicID");
		}
	}

	public int getEnjoyCount() {
		// The stored count stays a string; the number is parsed on each call.
		return NumberUtil.parseInt(mStoreCount);
	}

	/**
	 * Adds num, which may be negative, to the stored count and writes it back as a string. The
	 * result is clamped at zero, so "2" plus -5 stores "0".
	 */
	public void addLikeCount(int num) {
		int count = getEnjoyCount();
		count = count + num;
		if (count < 0) {
			count = 0;
		}
		mStoreCount = String.valueOf(count);
	}

	@Override
	public String getTitle() {
		return this.mName;
	}

	/**
	 * 判断是否该Operator有彩铃信息，如果没有彩铃信息则不显示。
	 */
	public boolean mHasCRInfoAtOperator(int index) {
		// Stays false when mOperator is null or does not split into exactly three parts.
		boolean hasCRInfo = false;

		if (null != mOperator) {
			// The bar is a regex metacharacter, hence the escape; "1|0|1" splits into three flags
			// in carrier order.
			String[] operators = mOperator.split("\\|");
			if (null != operators && operators.length == 3) {
				// Index is 1-based. With "1|0|1", index 2 reads "0" and gives false. Any index
				// outside 1..3 gives true whenever the string has three parts, whatever the flags
				// say.
				if (index > 0 && index <= 3) {
					if ("1".equals(operators[index - 1])) {
						hasCRInfo = true;
					}
				} else {
					hasCRInfo = true;
				}
			}
		}

		return hasCRInfo;
	}

	/**
	 * 获取运营商彩铃信息，没有则返回空。
	 */
	public String getOperatorInfo(int index) {
		// Follows the same split and range rules as mHasCRInfoAtOperator, but returns a carrier
		// name instead of a flag, or null when the flag is not "1".
		String operatorString = null;

		if (null != mOperator) {
			String[] operators = mOperator.split("\\|");
			if (null != operators && operators.length == 3) {
				if (index > 0 && index <= 3) {
					if ("1".equals(operators[index - 1])) {
						if (index == 1) {
							operatorString = "中国移动";
						} else if (index == 2) {
							operatorString = "中国联通";
						} else if (index == 3) {
							operatorString = "中国电信";
						}
					}
				} else {
					// An index outside 1..3 falls back to the first carrier's name without
					// checking its flag.
					operatorString = "中国移动";
				}
			}
		}

		return operatorString;
	}

	/**
	 * Picks the name to embed in the system note. Fine-picked works use the author's formatted
	 * nickname, or null when there is no author; all others use mWorkAuthor. Returns null when no
	 * note was parsed.
	 */
	public CharSequence formatSysNote(Context context,
			View.OnClickListener mClickLister, View listener) {
		if (null == mSysnote) {
			return null;
		}

		if (isJingXuan()) {
			if (null != mAuthor) {
				return mSysnote.format(context, mAuthor.formatNickName(),
						mClickLister, listener);
			} else {
				return mSysnote.format(context, null, mClickLister, listener);
			}
		} else {
			return mSysnote.format(context, mWorkAuthor, mClickLister,
					listener);
		}
	}

	/**
	 * Same name choice as formatSysNote, but builds plain text with no click handling.
	 */
	public String formatSysNoteNoClick(Context context) {
		if (null == mSysnote) {
			return null;
		}

		if (isJingXuan()) {
			if (null != mAuthor) {
				return mSysnote.formatNoClick(context, mAuthor.formatNickName());
			} else {
				return mSysnote.formatNoClick(context, null);
			}
		} else {
			return mSysnote.formatNoClick(context, mWorkAuthor);
		}
	}

	public void setDymDesc(String dymDesc) {
		this.mDymDesc = dymDesc;
	}

	public String getDymDesc() {
		return mDymDesc;
	}

	public String formatDymDesc() {
		// Whitespace-only descriptions count as empty and yield null; otherwise the text is
		// wrapped in double quotes.
		if (null != mDymDesc && !"".equals(mDymDesc.trim())) {
			return String.format("\"%s\"", mDymDesc);
		}

		return null;
	}

	/**
	 * 是否未提交到服务器进行审核
	 */
	public boolean isNotCommitToCheck() {
		return CHECK_STATUS_NOT_COMMIT.equals(mCheckstatus);
	}

	/**
	 * 是否在等待服务器审核
	 */
	public boolean isWaitingCheck() {
		return CHECK_STATUS_WAITFOR_COMMIT.equals(mCheckstatus);
	}

	/**
	 * 是否正在被服务器审核中
	 */
	public boolean isChecking() {
		return CHECK_STATUS_CHECKING.equals(mCheckstatus);
	}

	/**
	 * True for any of the three pre-decision states 0, 1 and 2. False for approved, rejected, or
	 * an unknown or null status.
	 */
	public boolean isWaitingCheck2() {
		return isNotCommitToCheck() || isWaitingCheck() || isChecking();
	}

	/**
	 * 是否审核通过，可以正常访问
	 */
	public boolean isCheckPass() {
		return CHECK_STATUS_OK.equals(mCheckstatus);
	}

	/**
	 * 是否审核失败，不能正常访问
	 */
	public boolean isCheckFailed() {
		return CHECK_STATUS_NOT_PASS.equals(mCheckstatus);
	}

	/**
	 * 片段列表
	 */
	public List<ScriptItem> mClipList = new ArrayList<ScriptItem>();

	/**
	 * 添加条目
	 */
	public void addClipList(ScriptItem item) {
		this.mClipList.add(item);
	}

	public boolean isUnCheck() {
		// Treats a record as needing no review if it is approved, is a preset work type, or is
		// fine-picked.
		return CHECK_STATUS_OK.equals(mCheckstatus)
				|| WORKTYPE_PRESET.equals(mWorkType) || isJingXuan();
	}

	public boolean isJingXuan() {
		return "1".equals(mFine);
	}

	public boolean isLike() {
		return "1".equals(mStore);
	}

	public void setLike(boolean s) {
		mStore = (s == true) ? "1" : "0";
	}

	/**
	 * Defaults to the unknown code; the constructor or parse may overwrite it.
	 */
	public String mFriendsType = FRIENDS_TYPE_UNKOWN;

	/**
	 * Maps friend source codes 1, 2 and 3 to display labels. Any other code, including the "-1"
	 * default, yields null.
	 */
	public String getFriendsType() {
		String friendsType = null;

		if (null != mFriendsType) {
			if ("1".equalsIgnoreCase(mFriendsType)) {
				friendsType = "通讯录好友";
			} else if ("3".equalsIgnoreCase(mFriendsType)) {
				friendsType = "新浪好友";
			} else if ("2".equalsIgnoreCase(mFriendsType)) {
				friendsType = "腾讯好友";
			}
		}

		return friendsType;
	}

	/**
	 * Builds a display name in three steps. First the author's nickname; a masked 11-character
	 * name such as "abc****wxyz" becomes the tail-number prefix plus "wxyz". If that is blank, the
	 * work author is used. If both are blank, the guest label is used.
	 */
	public String getFormatNickName() {
		String nickName = null;

		if (null != mAuthor) {
			nickName = mAuthor.formatNickName();
		}

		if (null != nickName && nickName.indexOf("****") >= 0
				&& nickName.length() == 11) {
			nickName = "尾号" + nickName.substring(7, 11);
		}

		if (StringUtil.isEmptyOrWhiteBlack(nickName)
				&& !StringUtil.isEmptyOrWhiteBlack(mWorkAuthor)) {
			nickName = mWorkAuthor;
		}

		if (StringUtil.isEmptyOrWhiteBlack(nickName)) {
			nickName = "游客";
		}

		return nickName;
	}

	/**
	 * Same masking and guest fallback as getFormatNickName, but never falls back to mWorkAuthor.
	 */
	public String getFormatDymAuthorName() {
		String nickName = null;

		if (null != mAuthor) {
			nickName = mAuthor.formatNickName();
		}

		if (null != nickName && nickName.indexOf("****") >= 0
				&& nickName.length() == 11) {
			nickName = "尾号" + nickName.substring(7, 11);
		}

		if (StringUtil.isEmptyOrWhiteBlack(nickName)) {
			nickName = "游客";
		}

		return nickName;
	}

	/**
	 * Null or non-numeric input is caught and formatted as 0.
	 */
	public static String getDisPlayCount(String listencount) {
		int count = 0;
		try {
			count = Integer.parseInt(listencount);
		} catch (Exception e) {

		}
		return NumberFormat.formatEnjoyCount(count);
	}

	public static String getDisPlayCount(int listencount) {

		return NumberFormat.formatEnjoyCount(listencount);
	}

	public String formatRecordTip() {
		// Any clip of item type 1 suppresses the tip, so null is returned. Otherwise the tip names
		// mWorkAuthor, or an empty name when it is null.
		int len = mClipList.size();
		For: for (int i = 0; i < len; i++) {
			if (1 == (mClipList.get(i).getItemType())) {
				return null;
			}
		}

		return String.format("%s 录制了一段声音", mWorkAuthor == null ? ""
				: mWorkAuthor);
	}

	/**
	 * Joins the text of item-type-1 clips in list order with no separator. Returns an empty
	 * string, not null, when none match.
	 */
	public String formatText() {
		StringBuffer text = new StringBuffer();
		int len = mClipList.size();
		for (int i = 0; i < len; i++) {
			ScriptItem scriptItem = mClipList.get(i);
			if (scriptItem.getItemType() == 1) {
				text.append(scriptItem.getItemText());
			}
		}
		return text.toString();
	}

	/**
	 * Collects effect names of clips that have an effect, skipping names already seen (compared
	 * without case). It then joins them after the effect prefix with "、". Effects "A", "a", "B"
	 * give the prefix followed by "A、B". Returns null when no clip has an effect.
	 */
	public String formatEffect() {
		final int len = mClipList.size();
		StringBuilder builder = new StringBuilder();
		builder.append("特效：");
		List<String> checkList = new ArrayList<String>();
		For: for (int j = 0; j < len; j++) {
			ScriptItem scriptItem = mClipList.get(j);
			if (null != scriptItem) {
				String name = scriptItem.getItemName();
				if (scriptItem.hasEffect() && !exist(checkList, name)) {
					checkList.add(name);
					continue For;
				}
			}
		}

		String result = null;
		if (!checkList.isEmpty()) {
			int prposleCount = checkList.size();
			for (int j = 0; j < prposleCount; j++) {
				if (j != prposleCount - 1) {
					builder.append(checkList.get(j) + "、");
				} else {
					builder.append(checkList.get(j));
				}
			}

			result = builder.toString();
			if ("".equals(result.trim())) {
				result = null;
			}
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Mirrors formatEffect for anchor names under the anchor prefix; duplicates are dropped
	 * without regard to case, and null is returned when no clip has an anchor.
	 */
	public String formatAnchorList() {
		final int len = mClipList.size();
		StringBuilder builder = new StringBuilder();
		builder.append("主播：");
		List<String> checkList = new ArrayList<String>();
		For: for (int j = 0; j < len; j++) {
			ScriptItem scriptItem = mClipList.get(j);
			if (null != scriptItem) {
				String name = scriptItem.getAnchorName();
				if (scriptItem.hasAnchor() && !exist(checkList, name)) {
					checkList.add(name);
					continue For;
				}
			}
		}

		String result = null;
		if (!checkList.isEmpty()) {
			int prposleCount = checkList.size();
			for (int j = 0; j < prposleCount; j++) {
				if (j != prposleCount - 1) {
					builder.append(checkList.get(j) + "、");
				} else {
					builder.append(checkList.get(j));
				}
			}

			result = builder.toString();
			if ("".equals(result.trim())) {
				result = null;
			}
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Linear, case-insensitive membership test used by the two list formatters to keep the first
	 * spelling of each name.
	 */
	private boolean exist(List<String> checkList, String name) {
		int len = checkList.size();
		for (int i = 0; i < len; i++) {
			if (name.equalsIgnoreCase(checkList.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 标签列表
	 */
	public List<RingLabel> mLabelList = new ArrayList<RingLabel>();

	public void addLabel(RingLabel label) {
		mLabelList.add(label);
	}

	/**
	 * Replaces the tag list with a copy of the given list; null leaves the current list in place.
	 */
	public void updateLabelList(List<RingLabel> list) {
		if (null != list) {
			mLabelList = new ArrayList<RingLabel>(list);
		}
	}

	/**
	 * Matches an existing tag by mId without case. On a match, the new label takes the old count
	 * plus one (stored "4" becomes "5") and replaces the old entry at the front. Otherwise it goes
	 * to the front with count "1". The page map is not rebuilt here.
	 */
	public void addNewLabel(RingLabel label) {
		if (label != null && mLabelList != null) {
			int index = -1;
			For: for (int i = 0; i < mLabelList.size(); i++) {
				if ((mLabelList.get(i)).mId
						.equalsIgnoreCase(label.mId)) {
					index = i;
					break For;
				}
			}
			if (-1 != index) {
				int count = NumberUtil
						.parseInt((mLabelList.get(index)).mCount);
				count++;
				label.mCount = String.valueOf(count);
				mLabelList.remove(index);
				mLabelList.add(0, label);
			} else {
				label.mCount = String.valueOf(1);
				mLabelList.add(0, label);
			}
		}
	}

	public int getLabelCount() {
		return mLabelList.size();
	}

	public List<RingLabel> getRingLabelList() {
		return mLabelList;
	}

	/**
	 * Keys are page indexes as decimal strings ("0", "1", ...) written by doPage. mCurLabelPage is
	 * -1 until a page is chosen.
	 */
	public Map<String, List<RingLabel>> mPageMap = new HashMap<String, List<RingLabel>>();
	public int mCurLabelPage = -1;

	public List<RingLabel> getLabelPage(int index) {
		// An index equal to the page count wraps to page 0, so stepping one past the last page
		// returns to the first. The chosen index becomes the current page.
		if (index == getLabelPageCount()) {
			index = 0;
		}
		mCurLabelPage = index;
		String indexStr = String.valueOf(index);
		return mPageMap.get(indexStr);
	}

	public List<RingLabel> getNextLabelPage() {

		// Advances the cursor cyclically: from the last page it returns to 0. From the initial -1
		// it moves to page 0.
		if (mCurLabelPage == getLabelPageCount() - 1) {
			mCurLabelPage = 0;
		} else {
			mCurLabelPage++;
		}
		String indexStr = String.valueOf(mCurLabelPage);
		return mPageMap.get(indexStr);
	}

	public int getCurLabelPageSize() {
		// Goes through getLabelPage, so it also sets the cursor. With the cursor at -1 no key
		// matches, and the size is 0.
		List<RingLabel> page = getLabelPage(mCurLabelPage);
		return page == null ? 0 : page.size();
	}

	public int getCurLabelPage() {
		return mCurLabelPage;
	}

	public int getLabelPageCount() {
		return mPageMap.size();
	}

	/**
	 * 标签分页逻辑，按照宽度和每页数量填充标签
	 */
	public void doPage(int width, int height, int countPerPage, Paint textPaint) {
		// Rebuilds pages from scratch and puts the cursor on page 0.
		mCurLabelPage = 0;
		int size = mLabelList.size();
		float[] labelWidthList = new float[size];
		For: for (int i = 0; i < size; i++) {
			RingLabel label = mLabelList.get(i);
			// Each tag's width is the sum of its per-character widths in the given paint.
			String formatText = label.formatText().toString();
			float[] textWidth = new float[formatText.length()];
			textPaint.getTextWidths(formatText, textWidth);

			labelWidthList[i] = sum(textWidth);

		}

		// Space for an ellipsis is reserved from the width whenever tags must be split.
		float remain = textPaint.measureText(" ... ");

		mPageMap.clear();
		// When every tag fits in one row and within the count, page "0" is the tag list object
		// itself, not a copy. An empty list also lands here as one empty page.
		if (sum(labelWidthList) <= width && size <= countPerPage) {
			mPageMap.put("0", mLabelList);
		} else {
			int maxWidth = (int) (width - remain);
			int page = 0;
			List<RingLabel> pagelist = new ArrayList<RingLabel>();
			float tempWidth = 0.0f;
			// Greedy split. Width 100, ellipsis 10 (max 90), countPerPage 3, tags 40/40/40: the
			// total 120 exceeds 100, so split. Tags 0 and 1 reach 80, and adding the third would
			// give 120, which is over 90. That gives page 0 = [0,1] and page 1 = [2].
			For: for (int j = 0; j < size; j++) {

				tempWidth += labelWidthList[j];

				// The page closes once it already holds countPerPage - 1 tags, so split pages
				// never exceed that many.
				if (pagelist.size() == countPerPage - 1) {
					String pageIndex = String.valueOf(page);
					mPageMap.put(pageIndex, pagelist);
					page++;
					pagelist = new ArrayList<RingLabel>();
					tempWidth = 0.0f;
				}

				pagelist.add(mLabelList.get(j));
				// The last tag always closes the final page, and the loop stops before reading
				// widths past the end.
				if (j == (size - 1)) {
					String pageIndex = String.valueOf(page);
					mPageMap.put(pageIndex, pagelist);
					break For;
				}

				// Looks ahead: if the next tag would push this row past maxWidth, the current page
				// is closed before that tag is added.
				if ((labelWidthList[j + 1] + tempWidth) > maxWidth) {
					String pageIndex = String.valueOf(page);
					mPageMap.put(pageIndex, pagelist);
					page++;
					pagelist = new ArrayList<RingLabel>();
					tempWidth = 0.0f;
				}

			}
		}
	}

	/**
	 * Sends the cursor back to -1, so the next getNextLabelPage call starts at page 0.
	 */
	public void resetLabelPage() {
		mCurLabelPage = -1;
	}

	/**
	 * 求和
	 */
	private float sum(float[] array) {
		float sum = 0;
		for (int i = 0; i < array.length; i++) {
			sum = sum + array[i];
		}
		return sum;
	}

	public boolean isNormalCR() {
		// Ring type "2" marks a normal ring. A blank or "1" type counts as the other kind in
		// isCoolRingRes, so any other value is neither.
		return "2".equals(mRingType);
	}

	public boolean isCoolRingRes() {
		return StringUtil.isEmptyOrWhiteBlack(mRingType)
				|| "1".equals(mRingType);
	}

	public void setAudioUrl(String audioUrl) {
		this.mAudioUrl = audioUrl;
	}

	public String getAudioUrl() {
		return mAudioUrl;
	}

	public void setAACUrl(String aacUrl) {
		this.mAACUrl = aacUrl;
	}

	public String getAACUrl() {
		return mAACUrl;
	}

	private String mTextContent = "";

	public Object mObjectTag;

	public boolean isOnlyMeSee(){
		// Only the code "1", compared without case, marks a record as visible to its owner only;
		// null or blank counts as public.
		if(!StringUtil.isEmptyOrWhiteBlack(mVisible) && mVisible.equalsIgnoreCase("1")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 从 XML 中解析好友动态，遇到名为 end 的结束标签时返回。
	 */
	public static FriendsDymInfo parse(XmlPullParser parser, String end)
			throws IOException, XmlPullParserException {
		// Reads events from the parser's current position. Tag names are matched without case.
		// Simple fields take the tag's text, while author, sysnote, scriptitem and label tags are
		// handed to their own parsers.
		FriendsDymInfo dym = new FriendsDymInfo();

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {

			String tag = parser.getName();
			// Text and other nameless events have a null name and are skipped.
			if (tag != null) {

				switch (type) {
				case XmlPullParser.START_TAG:

					if ("id".equalsIgnoreCase(tag)) {
						dym.mId = XmlResourceParserHelper.getTextValue(parser,
								tag);
					} else if ("author".equalsIgnoreCase(tag)) {
						dym.mAuthor = AccountInfo.parse(parser, tag);
					} else if ("sysnote".equalsIgnoreCase(tag)) {
						dym.mSysnote = Sysnote.parse(parser, tag);
					} else if ("time".equalsIgnoreCase(tag)) {
						dym.mTime = XmlResourceParserHelper.getTextValue(parser,
								tag);
					} else if ("name".equalsIgnoreCase(tag)) {
						dym.mName = XmlResourceParserHelper.getTextValue(parser,
								tag);
					} else if ("type".equalsIgnoreCase(tag)) {
						dym.mType = XmlResourceParserHelper.getTextValue(parser,
								tag);
					} else if ("dymdesc".equalsIgnoreCase(tag)) {
						dym.mDymDesc = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("workid".equalsIgnoreCase(tag)) {
						dym.mWorkId = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("worktype".equalsIgnoreCase(tag)) {
						dym.mWorkType = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("workauthor".equalsIgnoreCase(tag)) {
						dym.mWorkAuthor = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("fine".equalsIgnoreCase(tag)) {
						dym.mFine = XmlResourceParserHelper.getTextValue(parser,
								tag);
					} else if ("audiourl".equalsIgnoreCase(tag)) {
						dym.mAudioUrl = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("aacurl".equalsIgnoreCase(tag)) {
						dym.mAACUrl = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("storecount".equalsIgnoreCase(tag)) {
						dym.mStoreCount = XmlResourceParserHelper
								.getTextValue(parser, tag);
					} else if ("commentcount".equalsIgnoreCase(tag)) {
						dym.mCommentCount = XmlResourceParserHelper
								.getTextValue(parser, tag);
					} else if ("store".equalsIgnoreCase(tag)) {
						dym.mStore = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("checkstatus".equalsIgnoreCase(tag)) {
						dym.mCheckstatus = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("checkdesc".equalsIgnoreCase(tag)) {
						dym.mCheckDesc = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("friendstype".equalsIgnoreCase(tag)) {
						dym.mFriendsType = XmlResourceParserHelper
								.getTextValue(parser, tag);
					} else if ("scriptitem".equalsIgnoreCase(tag)) {
						dym.addClipList(ScriptItem.parse(parser, tag));
					} else if ("label".equalsIgnoreCase(tag)) {
						dym.addLabel(RingLabel.parse(parser, tag));
					} else if ("duration".equalsIgnoreCase(tag)) {
						dym.mDuration = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("fee".equalsIgnoreCase(tag)) {
						dym.mFee = XmlResourceParserHelper.getTextValue(parser, tag);
					} else if ("deadline".equalsIgnoreCase(tag)) {
						dym.mDeadLine = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("ringtype".equalsIgnoreCase(tag)) {
						dym.mRingType = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("operator".equalsIgnoreCase(tag)) {
						dym.mOperator = XmlResourceParserHelper.getTextValue(
								parser, tag);
					} else if ("diyringcount".equalsIgnoreCase(tag)) {
						dym.mDiyRingCount = XmlResourceParserHelper
								.getTextValue(parser, tag);
					} else if ("listencount".equalsIgnoreCase(tag)) {
						dym.mPlayCount = XmlResourceParserHelper
								.getTextValue(parser, tag);
					} else if ("aword".equalsIgnoreCase(tag)) {
						dym.mRingDesc = XmlResourceParserHelper
								.getTextValue(parser, tag);
					}else if ("visible".equalsIgnoreCase(tag)) {
						dym.mVisible = XmlResourceParserHelper.getTextValue(parser, tag);
                    } else if ("mobileMusicID".equalsIgnoreCase(tag)) {
						dym.mMobileMusicID = XmlResourceParserHelper.getTextValue(parser, tag);
                    }
					break;
				case XmlPullParser.END_TAG:

					// Returns as soon as the closing tag named by end is seen. Closing tags of
					// nested fields fall through and parsing continues.
					if (end.equalsIgnoreCase(tag)) {
						return dym;
					}
					break;
				}
			}
			type = parser.next();
		}
		// If the document ends before the end tag, whatever was gathered so far is returned.
		return dym;
	}

}
