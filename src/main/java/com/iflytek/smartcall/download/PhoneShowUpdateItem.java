/*
 * Carries one contact's show-update record (phone, id, version, resource URLs and type) plus
 * download bookkeeping, so it can be passed between Android components as a Parcelable and sorted
 * by priority. It is built from a SmartCallFriend and written with writeToParcel. CREATOR rebuilds
 * it through the Parcel constructor, which must read the fields in the same order they are
 * written.
 */
package com.iflytek.smartcall.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.common.util.CollectionUtils;
import com.iflytek.download.DownloadItem;
import com.iflytek.download.DownloadTask;
import com.iflytek.smartcall.model.display.SmartCallFriend;

import java.util.ArrayList;
import java.util.List;

public class PhoneShowUpdateItem implements Parcelable, DownloadTask, Comparable {
    public String phone;
    public String scid;
    public String scversion;
    public List<String> scurls;
    public String sctype;
    public int mark;
    public long fileSize;
    public long lastModified;
    /**
     * Default priority 10 is kept unless a parcel carries another value.
     */
    public int priority = 10; //优先级
    public String status = "1111"; //状态字段
    
    /**
     * Orders by priority descending: 20 against 10 returns -1, so the item with 20 sorts first,
     * and equal priorities return 0. Passing any other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
    	PhoneShowUpdateItem info = (PhoneShowUpdateItem) another;
    	if (priority == info.priority) {
    		return 0;
    	} else {
    		return priority > info.priority ? -1 : 1;
    	}
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The URL list is rebuilt from
     * the count written just before its strings, so both sides must keep that count-then-items
     * layout.
     */
    protected PhoneShowUpdateItem(Parcel in) {
        phone = in.readString();
        scid = in.readString();
        scversion = in.readString();
        mark = 0;
        int size = in.readInt();
        scurls = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            scurls.add(in.readString());
        }
        sctype = in.readString();
        mark = in.readInt();
        fileSize = in.readLong();
        lastModified = in.readLong();
        priority = in.readInt();
        status = in.readString();
    }

    public PhoneShowUpdateItem(SmartCallFriend friend){
    	mark = 0;
    	phone = friend.phone;
    	scid = friend.scid;
    	scversion = friend.scversion;
    	int urlCount = CollectionUtils.size(friend.scurls);
		// With no URLs an empty list is created, so scurls is never null after this constructor.
		// fileSize, lastModified, priority and status keep their field defaults.
		if(urlCount == 0){
    		scurls = new ArrayList<String>(1);
    	}else{
    		scurls = new ArrayList<String>(urlCount);
        	scurls.addAll(friend.scurls);
    	}
    	sctype = friend.sctype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(scid);
        dest.writeString(scversion);

        // The count is written first so the Parcel constructor knows how many strings to read
        // back.
        int size = CollectionUtils.size(scurls);
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeString(scurls.get(i));
        }
        dest.writeString(sctype);
        dest.writeInt(mark);
        dest.writeLong(fileSize);
        dest.writeLong(lastModified);
        dest.writeInt(priority);
        dest.writeString(status);
    }

    public static final Parcelable.Creator<PhoneShowUpdateItem> CREATOR = new Parcelable.Creator<PhoneShowUpdateItem>() {
        @Override
        public PhoneShowUpdateItem createFromParcel(Parcel source) {
            return new PhoneShowUpdateItem(source);
        }

        @Override
        public PhoneShowUpdateItem[] newArray(int size) {
            return new PhoneShowUpdateItem[size];
        }
    };

    @Override
    public List<DownloadItem> getDownloadItemList() {
        return null;
    }
}
