/*
 * Carries a do-not-disturb window, on/off and repeat flags and a white list, and travels between
 * processes as a Parcelable. It also implements Serializable. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.iflytek.ipc.kyremoteservice.nodisturb;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 手机勿扰配置数据结构
 *
 * 
 */
public class PhoneNoDisturb implements Parcelable,Serializable {
    private static final long serialVersionUID = 1L;
    
    public boolean mWorking = false; //是否勿扰有效
    public boolean mRepeatEnable = false; //是否重复
    public LinkedHashMap<String, String> mWhiteMap = new LinkedHashMap<String, String>(); //白名单
	public int mStartHour;
    public int mStartMinute;
    public int mEndHour;
    public int mEndMinute;


    /**
     * @param whiteList 白名单,为空时使用默认的空白名单
     */
    public PhoneNoDisturb(LinkedHashMap<String, String> whiteList,int h1,int h2,int h3,int h4) {
    	// A null white list leaves the default empty map in place.
    	if (whiteList!=null) {
    		mWhiteMap=whiteList;
		}
       
    	
    	// h1 to h4 become start hour, start minute, end hour and end minute; e.g. (null, 23, 0, 7,
    	// 0) gives 23:00 to 07:00.
    	mStartHour=h1;
    	mStartMinute=h2;
    	mEndHour=h3;
    	mEndMinute=h4;
    }

    /**
     * instantiate constructor.
     *
     * @param in parcel
     */
    protected PhoneNoDisturb(final Parcel in) {
        this.mWorking = in.readByte() != 0;
        this.mRepeatEnable = in.readByte() != 0;
        // The white list travels as a single Serializable, so a null map comes back as null.
        this.mWhiteMap = (LinkedHashMap<String, String>)in.readSerializable();
        this.mStartHour = in.readInt();
        this.mStartMinute = in.readInt();
        this.mEndHour = in.readInt();
        this.mEndMinute = in.readInt();

    }
    
    public void setWhiteMap(LinkedHashMap<String, String> listName) {
        if (listName != null) {
            // Merges into the current map: new names are added and existing names take the passed
            // value.
            for (String name: listName.keySet()) {
                 String m = listName.get(name);
                 mWhiteMap.put(name, m);
            }

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (mWorking ? 1 : 0));
        dest.writeByte((byte) (mRepeatEnable ? 1 : 0));
        dest.writeSerializable(mWhiteMap);
        dest.writeInt(mStartHour);
        dest.writeInt(mStartMinute);
        dest.writeInt(mEndHour);
        dest.writeInt(mEndMinute);

    }

    public static final Parcelable.Creator<PhoneNoDisturb> CREATOR = new Parcelable.Creator() {
        public PhoneNoDisturb createFromParcel(final Parcel source) {
            return new PhoneNoDisturb(source);
        }

        public PhoneNoDisturb[] newArray(final int size) {
            return new PhoneNoDisturb[size];
        }
    };
    
    /**
     * E.g. 22:30 to 22:30 is invalid, while any differing hour or minute makes the window valid.
     */
    public boolean isValid(){//开始和结束时间不同才有效
    	return !(mStartHour==mEndHour && mStartMinute==mEndMinute);
    }
    
    public boolean isBetween(){//开始时间早于结束时间
    	// E.g. 08:30–17:00 gives true, while 23:00–07:00 gives false because that window runs past
    	// midnight.
    	return mStartHour <mEndHour ||( mStartHour ==mEndHour && mStartMinute<mEndMinute);
    }
    
    /**
     * 判断是否相同
     * 
     * @param noDisturb
     * @return
     */
    public boolean isSame(PhoneNoDisturb noDisturb) {
    	// White lists are compared by entry count only, so two one-entry maps with different names
    	// still match; a null argument gives false.
    	return noDisturb != null && mWorking == noDisturb.mWorking && mRepeatEnable == noDisturb.mRepeatEnable
    			&& mStartHour == noDisturb.mStartHour && mStartMinute == noDisturb.mStartMinute
    			&& mEndHour == noDisturb.mEndHour && mEndMinute == noDisturb.mEndMinute
    			&& mWhiteMap.size() == noDisturb.mWhiteMap.size();
	}
    
}
