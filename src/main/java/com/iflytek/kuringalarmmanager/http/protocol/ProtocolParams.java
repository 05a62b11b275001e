package com.iflytek.kuringalarmmanager.http.protocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 接口的请求参数
 */
public class ProtocolParams implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 参数数组
	 */
	private ArrayList<ProtocolParam> mParams = new ArrayList<ProtocolParam>();

	/**
	 * 添加int型参数
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            值
	 */
	public void addIntParam(String name, int value) {
		ProtocolParam param = new ProtocolParam(name, String.valueOf(value));
		mParams.add(param);
	}

	/**
	 * 添加string型参数
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            值
	 */
	public void addStringParam(String name, String value) {
		ProtocolParam param = new ProtocolParam(name, value);
		mParams.add(param);
	}

	/**
	 * 添加string型参数，带CDATA标签
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            值
	 */
	public void addStringCDATAParam(String name, String value) {
		// Unlike the other add methods, a null name or value is silently dropped here instead of
		// being stored.
		if (name == null || value == null)
			return;
		// Wraps the value, e.g. "a<b" becomes "<![CDATA[a<b]]>". The value itself is not escaped,
		// so a value containing "]]>" would end the section early.
		String l_value = "<![CDATA[" + value + "]]>";
		ProtocolParam param = new ProtocolParam(name, l_value);
		mParams.add(param);
	}

	/**
	 * 添加boolean型参数
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            值
	 */
	public void addBooleanParam(String name, boolean value) {
		ProtocolParam param = new ProtocolParam(name, value ? "true" : "false");
		mParams.add(param);
	}

	/**
	 * 获取参数数组
	 * 
	 * @return 参数数组
	 */
	public ArrayList<ProtocolParam> getParams() {
		// Returns the live list; callers that change it change this object's parameters.
		return mParams;
	}

	/**
	 * 接口的请求参数实体类
	 */
	public class ProtocolParam implements Serializable {

		/**
		 * 序列化
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * 名称
		 */
		public String Name;
		/**
		 * 值
		 */
		public String Value;

		/**
		 * 构造函数
		 * 
		 * @param p_name
		 * @param p_value
		 */
		public ProtocolParam(final String p_name, final String p_value) {
			// Inner (non-static) class, so each instance holds a reference to its enclosing
			// ProtocolParams, which is also serialized with it.
			Name = p_name;
			Value = p_value;
		}
	}
}
