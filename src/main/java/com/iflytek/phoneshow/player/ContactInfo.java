/*
 * A sortable, serialisable phone contact that holds a name, several numbers, pinyin forms and ring
 * selection state. isMatch filters contacts by a search key and compareTo orders them by full
 * pinyin.
 */
package com.iflytek.phoneshow.player;

import android.annotation.SuppressLint;

import com.iflytek.phoneshow.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactInfo implements Serializable, Comparable<ContactInfo> {
	// 未知
	public static final int UNKNOWN = 0;
	// 移动
	public static final int MOBILE = 1;
	// 联通
	public static final int UNICOM = 2;
	// 电信
	public static final int TELECOM = 3;
	
	private static final long serialVersionUID = -3389924975965251201L;
	
	private String mId;
	public String mName;
	/**
	 * Starts empty and only grows through addUserNumber; duplicate numbers are kept.
	 */
	private List<String> mNumbers = new ArrayList<String>();
	private String mSortNameKey;
	public String mFullPinYin;
	public String mDisplayNumber;
	public String mNamePinYinPrefix;
	public String mRingName;
	/**
	 * A Boolean that stays null until it is set, so callers must handle three states.
	 */
	public Boolean mChecked;
	public String mRingPath;
	public String mWordPinYinPrefix;
	public boolean mHasSetRing = false;
	public boolean mSelected = false;
	public int mOptType = 0;
	
	public String getContactName() {
		return mName;
	}

	public List<String> getUserNumbers() {
		return mNumbers;
	}

	public void addUserNumber(String number) {
		mNumbers.add(number);
	}

	public boolean containsPhoneNum(String phoneNum) {
		if (mNumbers != null && !mNumbers.isEmpty()) {
			return mNumbers.contains(phoneNum);
		}
		return false;
			
	}

	public Boolean getIsChecked() {
		return mChecked;
	}

	public void setIsChecked(Boolean mIsChecked) {
		this.mChecked = mIsChecked;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getId() {
		return mId;
	}

	/**
	 * Checks the name, each number, the full pinyin and the word-pinyin prefix in that order, and
	 * stops at the first hit. The key is trimmed but not case-folded, while the name and pinyin
	 * are upper-cased: key "ZH" matches pinyin "zhang" but "zh" does not. Numbers are compared as
	 * they are. A blank key trims to "", which any non-null field contains.
	 */
	public boolean isMatch(String key){
		boolean result = true;
		if (key == null){
			return false;
		} else {
			key = key.trim();
		}
		// The do-while(false) block lets each successful check break out with result still true;
		// only reaching the end of the block sets it to false.
		do {
			if (mName != null && mName.trim().toUpperCase().contains(key)){
				break;
			}
			
			if (mNumbers != null 
					&& !mNumbers.isEmpty()){
				int count = mNumbers.size();
				for (int i=0; i<count; i++){
					String number = mNumbers.get(i);
					if (number.trim().contains(key)){
						return true;
					}
				}
			}
			if (mFullPinYin != null 
					&& mFullPinYin.trim().toUpperCase().contains(key)){
				break;
			}
			if (mWordPinYinPrefix != null 
					&& mWordPinYinPrefix.trim().toUpperCase().contains(key)){
				break;
			}
			result = false;
		} while(false);
		return result;
	}
	
	
	@Override
	public int compareTo(ContactInfo another) {
		// A null other contact sorts this one after it. A blank pinyin sorts first, and if both
		// are blank the result is 0.
		int result = 1;
		do {
			if (this == null){
				result = 0;
				break;
			}
			if (another == null){
				break;
			}
			if (StringUtil.isEmptyOrWhiteBlack(this.mFullPinYin)){
				result = StringUtil.isEmptyOrWhiteBlack(another.mFullPinYin) ? 0 : -1;
				break;
			} 
			if (StringUtil.isEmptyOrWhiteBlack(another.mFullPinYin)){
				break;
			} else {
				// Both pinyin strings are non-blank here and are compared lexicographically after
				// trimming, so for example "li" sorts before "wang".
				result = this.mFullPinYin.trim().compareTo(another.mFullPinYin.trim());
				break;
			}
		} while(false);
		return result;
	}
}
