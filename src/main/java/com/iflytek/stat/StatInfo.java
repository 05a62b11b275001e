package com.iflytek.stat;

import java.io.Serializable;

/**
 * 用于上传统计数据
 */
public class StatInfo implements Serializable{
	/**
	 * 位置信息, 其安排是自下而上, 从左至右. 例: 底部 -> 二级tab -> 一级tab.
	 */
	public String loc;
	/**某一级位置左起的第几个元素, 如 "底排二级tab"中的第几个*/
	public int pos;
	/**
	 * 所在的位置id
	 */
	public String locId;

	/**
	 * Position name; the constructor parameter describes it as the page the row sits after.
	 */
	public String locName;
	/**
	 * 位置类型.
	 */
	public String locType;

	/**
	 * 实体对象类型.
	 */
	public String objtype;
	/**
	 * 实体对象id
	 */
	public String obj;

	/**
	 * The constructor never sets ext, so it stays null until it is assigned elsewhere.
	 */
	public Ext ext;

	/**构造函数
	 * @param loc 位置信息, 其安排是自下而上, 从左至右. 例: 底部 -> 二级tab -> 一级tab.  
	 * @param locId  位置id, 所在坐标排数
	 * @param locName 位置名称 所在坐标排在哪个页面后面
	 * @param locType 位置类型, 一二三排等   来自服务器
	 * @param obj 实体对象id
	 * @param objtype 实体对象类型
	 * @param pos 某一级位置左起的第几个元素, 如 "底排二级tab"中的第几个
     */
	public StatInfo(String loc, String locId, String locName,
					String locType,String obj, String objtype,
					int pos) {
		super();
		this.loc = loc;
		this.locId = locId;
		this.locName = locName;
		this.locType = locType;
		this.obj = obj;
		this.objtype = objtype;
		this.pos = pos;
	}
	

}
