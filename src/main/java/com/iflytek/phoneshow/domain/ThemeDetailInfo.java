/*
 * Serves two roles: through the xUtils annotations it is the row type of the ThemeDetailTab table,
 * and as a Parcelable it can be passed between components. The int flag fields pair with
 * STATE_TRUE and STATE_FALSE. Reading from a Parcel must follow exactly the order and types that
 * writeToParcel uses.
 */
package com.iflytek.phoneshow.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One phone-show theme: as the theme list answers it, as it is kept in the theme table (the
 * history and the theme in use) and as it is handed to the call screen.
 */
@Table(name = "ThemeDetailTab")
public class ThemeDetailInfo implements BaseDomain, Parcelable {

	/**
	 * Values paired with the int flags isUse, isHistory and isCustom.
	 */
	public static final int STATE_TRUE = 1;
	public static final int STATE_FALSE = 0;

	/**
	 * Mapped to _id as the table key; it is also written to the Parcel, so a rebuilt copy keeps
	 * its row identity.
	 */
	@Id(column = "_id")
	public int id;
	@Column(column = "_uuid")
	public String uuid;
	@Column(column = "_name")
	public String name;
	@Column(column = "_description")
	public String description;
	@Column(column = "_poster")
	public String poster;
	@Column(column = "_zipUrl")
	public String zipUrl;
	@Column(column = "_contentType")
	public String contentType;
	@Column(column = "_cornerTag")
	public String cornerTag;
	@Column(column = "_useCount")
	public long useCount;
	@Column(column = "_use")
	public int isUse;
	@Column(column = "_isHistory")
	public int isHistory;
	@Column(column = "_custom")
	public int isCustom;
	@Column(column = "_createTime")
	public long createTime;
	@Column(column = "_fromWhere")
	public int fromWhere;

	public ThemeDetailInfo() {
	}

	/**
	 * Reads the fields in the same order and widths that writeToParcel writes them. A new field
	 * must be added to both methods at the same position, or every later field is read shifted.
	 */
	protected ThemeDetailInfo(Parcel in) {
		id = in.readInt();
		uuid = in.readString();
		name = in.readString();
		description = in.readString();
		poster = in.readString();
		zipUrl = in.readString();
		contentType = in.readString();
		cornerTag = in.readString();
		useCount = in.readLong();
		isUse = in.readInt();
		isHistory = in.readInt();
		isCustom = in.readInt();
		createTime = in.readLong();
		fromWhere = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(uuid);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(poster);
		dest.writeString(zipUrl);
		dest.writeString(contentType);
		dest.writeString(cornerTag);
		dest.writeLong(useCount);
		dest.writeInt(isUse);
		dest.writeInt(isHistory);
		dest.writeInt(isCustom);
		dest.writeLong(createTime);
		dest.writeInt(fromWhere);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	/**
	 * Required by Parcelable so the platform can rebuild single instances and arrays from a
	 * Parcel.
	 */
	public static final Creator<ThemeDetailInfo> CREATOR = new Creator<ThemeDetailInfo>() {
		@Override
		public ThemeDetailInfo createFromParcel(Parcel in) {
			return new ThemeDetailInfo(in);
		}

		@Override
		public ThemeDetailInfo[] newArray(int size) {
			return new ThemeDetailInfo[size];
		}
	};
}
