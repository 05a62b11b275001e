/*
 * Holds a do-not-disturb setting: an on flag, a repeat flag, a start and end time in hours and
 * minutes, and a whitelist from number to name. isValid and isBetween check the time window, and
 * isSame compares two settings.
 */
package com.iflytek.utility;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class PhoneNoDisturb implements Serializable{
	private static final long serialVersionUID = -3778607539922402216L;

	public boolean mWorking = false;
	public boolean mRepeatEnable = false;
	public LinkedHashMap<String,String> mWhiteMap = new LinkedHashMap<String,String>();
	
	
	public int mStartHour;
	public int mStartMinute;
	
	public int mEndHour;
	public int mEndMinute;
	
	public PhoneNoDisturb(LinkedHashMap<String,String> whiteMap,int startHour,int startMinute,int endHour,int endMinute){
		if (null != whiteMap){
			// A null argument keeps the empty default map, so mWhiteMap is never null through this
			// constructor.
			mWhiteMap = whiteMap;
		}
		this.mStartHour = startHour;
		this.mStartMinute = startMinute;
		this.mEndHour = endHour;
		this.mEndMinute = endMinute;
	}
	
	public void setWhiteMap(LinkedHashMap<String,String> white) {
		if (null != white){
			// Merges into the existing map: new numbers are appended, names for existing numbers
			// are replaced, and no entry is ever removed.
			for ( String number : white.keySet() ) {
				String name = white.get(number);
				mWhiteMap.put(number, name);
			}
		}
	}
	
	public boolean isValid(){
		// The window is valid when start and end differ, so 08:00 to 08:00 is rejected.
		if (mStartHour != mEndHour || mStartMinute != mEndMinute){
			return true;
		}
		return false;
	}
	
	public boolean isBetween(){
		// True only when start comes before end on the same day. For 22:00 to 07:00, 22 > 7 gives
		// false, which marks a window that crosses midnight.
		if (mStartHour < mEndHour 
				|| (mStartHour == mEndHour && mStartMinute < mEndMinute)){
			return true;
		}
		return false;
	}
	
	public boolean isSame(PhoneNoDisturb other){
		if (other == null){
			return false;
		}
		// The whitelists are compared by size alone, so two settings with different numbers but
		// equal counts count as the same.
		if (mWorking == other.mWorking
				&& mRepeatEnable == other.mRepeatEnable
				&& mStartHour == other.mStartHour
				&& mStartMinute == other.mStartMinute
				&& mEndHour == other.mEndHour
				&& mEndMinute == other.mEndMinute
				&& mWhiteMap.size() == other.mWhiteMap.size()){
			return true;
		}
		return false;
	}
}
