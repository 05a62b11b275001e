/*
 * Serializable fastjson record for a listed resource: id, name, icons, thumbnail, type and pay and
 * validity flags as strings, plus an int that marks permanent versus MV ringback. Members
 * annotated with serialize = false are excluded from fastjson output. Equality and hashing are
 * based on id and name only.
 */
package com.iflytek.phoneshow.module.res;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SmartCallBaseInfo implements Serializable {
	/**
	 * ID
	 */
	public String id;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 设置数量
	 */
	public String setnum;
	/**
	 * 图标列表
	 */
	public List<Icon> icon;
	/**
	 * 缩略图
	 */
	public String thumbnail;
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 是否付费
	 */
	public String ispay;
	/**
	 * 是否生效
	 */
	public String isvalid;
	/**
	 * 上架时间
	 */
	public String ctime;

	/**
	 * 区分是否为永久彩铃还是MV彩铃
	 * 1为永久彩铃；0为MV彩铃，默认为1
	 */
	public int ispermanent = 1;

	/**
	 * 资源来源
	 */
	public String ressrc;
	/**
	 * String codes kept here for comparison with resource fields, annotated so they are not
	 * serialized.
	 */
	@JSONField(serialize = false)
	public static final String RES_HAIBAO = "0";
	@JSONField(serialize = false)
	public static final String RES_MV = "1";
	@JSONField(serialize = false)
	public static final String CALL_TYPE_VIDEO = "1";
	@JSONField(serialize = false)
	public static final String CALL_TYPE_PICGROUP = "2";

	/**
	 * Only exactly 1 counts as permanent and only 0 as MV, so any other value, such as 2,
	 * satisfies neither method.
	 */
	public boolean isPermanent() {
		return ispermanent == 1;
	}

	public boolean isMVMemberBuy() {
		return ispermanent == 0;
	}

	@Override
	@JSONField(serialize = false)
	public String toString() {
		// Leaves out ispermanent and ressrc.
		return "SmartCallBaseInfo{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", setnum='" + setnum + '\'' +
				", icon=" + icon +
				", thumbnail='" + thumbnail + '\'' +
				", type='" + type + '\'' +
				", ispay='" + ispay + '\'' +
				", isvalid='" + isvalid + '\'' +
				", ctime='" + ctime + '\'' +
				'}';
	}

	@Override
	@JSONField(serialize = false)
	public int hashCode() {
		// Hashes id followed by name; for example, id "7" and name "rain" hash the string "7rain".
		return (id + name).hashCode();
	}

	@Override
	@JSONField(serialize = false)
	public boolean equals(Object obj) {
		// A null id or name compares as the empty string, both fields must match, and a
		// SmartCallInfo can equal a base instance with the same pair.
		boolean equals = false;
		if (null != obj && (obj instanceof SmartCallBaseInfo)) {
			SmartCallBaseInfo item = (SmartCallBaseInfo) obj;
			String soruceId = id == null ? "" : id;
			String sourceName = name == null ? "" : name;
			String targetId = item.id == null ? "" : item.id;
			String targetName = item.name == null ? "" : item.name;
			equals = soruceId.equals(targetId) && sourceName.equals(targetName);
		}
		return equals;
	}
}
