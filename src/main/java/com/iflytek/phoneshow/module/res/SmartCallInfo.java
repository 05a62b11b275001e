/*
 * Extends the base record with ringtone data, image URLs, prices, a channel list and a pricing
 * type. isFree reads the pricing type, and containsChannel filters by the "|"-separated channel
 * list. The ring title, ring singer and helper methods are excluded from fastjson serialization.
 */
package com.iflytek.phoneshow.module.res;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 上架的资源
 */
public class SmartCallInfo extends SmartCallBaseInfo {

	/**
	 * 铃音标题（即铃音歌名）
	 */
	@JSONField(serialize = false)
	public String ringtitle;
	/**
	 * 铃音歌手
	 */
	@JSONField(serialize = false)
	public String ringsinger;
	/**
	 * 铃音链接
	 */
	public String ringurl;
	/**
	 * 资源链接（多张图片）
	 */
	public List<String> rsurl;
	/**
	 * 价格
	 */
	public String price;
	/**
	 * 原价
	 */
	public String oprice;
	/**
	 * "|"-separated channel list read by containsChannel; empty, "0" or "0|" mean every channel.
	 */
	public String channels;
	/**
	 * 彩铃号码
	 */
	public String ringno;

	/**
	 * Values for ptype.
	 */
	@JSONField(serialize = false)
	public static final int PRICE_TYPE_FREE_LIMIT = 1;//限时免费
	@JSONField(serialize = false)
	public static final int PRICE_TYPE_NORMAL = 2;//普通
	@JSONField(serialize = false)
	public static final int PRICE_TYPE_DISCOUNT = 3;//打折
	@JSONField(serialize = false)
	public static final int PRICE_TYPE_FREE = 4;//永久免费

	/**
	 * 用于记录计费类型
	 */
	public int ptype;


	/**
	 * True only for limited-time free (1) and permanent free (4); normal (2) and discounted (3)
	 * are not free.
	 */
	@JSONField(serialize = false)
	public boolean isFree() {
		return PRICE_TYPE_FREE_LIMIT == ptype || PRICE_TYPE_FREE == ptype;
	}

	/**
	 * 判断是否包含某些渠道，渠道以|分隔；未配置渠道时视为全部包含
	 *
	 * @param channel 渠道
	 */
	@JSONField(serialize = false)
	public boolean containsChannel(String channel) {
		// Example: channels "a|b" with channel "b" splits into ["a","b"] and matches, giving true.
		// An empty or null channel gives false unless channels means all.
		boolean match = false;
		if (TextUtils.isEmpty(channels)
				|| "0".equals(channels)
				|| "0|".equals(channels)) {
			return true;
		} else if (!TextUtils.isEmpty(channel)) {
			String[] splits = channels.split("\\|");
			for (String aSplit : splits) {
				if (aSplit == channel) {
					match = true;
					break;
				}
				if (aSplit.equals(channel)) {
					match = true;
					break;
				}
			}
		}
		return match;
	}
}
