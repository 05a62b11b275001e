/*
 * Stores net show records in a multiprocess shared-preferences file. Each record is NetShowBean
 * JSON keyed by its phone number. Writes use apply, and failed writes or deletes are silently
 * ignored. trim combines queryAll with NetShowBean.isLocalShowExists to drop records whose files
 * are gone.
 */
package com.iflytek.phoneshow.netshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.ipc.shared.MultiprocessSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * dao接口
 */
public class NetShowDao{

	private static final String FILE_NAME = "netshow.info";
	/**
	 * The same list instance is returned for every empty query, so anything added to it would show
	 * up in later empty results.
	 */
	private static final List<NetShowBean> EMPTY = new ArrayList<NetShowBean>();

	/**
	 * Builds a new DAO on every call; nothing is cached.
	 */
	public static NetShowDao getInstance(Context context) {
		return new NetShowDao(context);
	}

	public NetShowDao(Context context) {
		sharedPreferences = MultiprocessSharedPreferences.getSharedPreferences(context,
				FILE_NAME);
	}

	private SharedPreferences sharedPreferences;

	/**
	 * Skips entries that are null, empty or fail to parse as NetShowBean JSON.
	 */
	public List<NetShowBean> queryAll() {
		Map<String, ?> all = sharedPreferences.getAll();
		if (all == null || all.isEmpty()) {
			return EMPTY;
		}
		Set<String> keySet = all.keySet();
		List<NetShowBean> list = new ArrayList<NetShowBean>(all.size());
		for (String key : keySet) {
			Object val = all.get(key);
			if (val != null) {
				String bean = val.toString();
				if (!TextUtils.isEmpty(bean)) {
					NetShowBean temp = NetShowBean.fromJson(bean);
					if (temp != null) {
						list.add(temp);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 无效存储清除下
	 */
	public void trim() {
		if (sharedPreferences == null) {
			return;
		}
		List<NetShowBean> list = queryAll();
		if (CollectionUtils.isEmpty(list)) {
			return;
		}

		boolean dirty = false;
		final int size = list.size();
		NetShowBean bean = null;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (int i = 0; i < size; i++) {
			bean = list.get(i);
			if (bean != null) {
				if (bean.isLocalShowExists()) {
					continue;
				} else {
					editor.remove(bean.phoneNumber);
					dirty = true;
				}
			}
		}
		if (dirty) {
			editor.apply();
		}
	}

	/**
	 * Returns null both when the key is absent and when the stored JSON fails to parse.
	 */
	public NetShowBean queryByPhoneNumber(String phoneNumber) {
		String string = sharedPreferences.getString(phoneNumber, null);
		if (string != null) {
			return NetShowBean.fromJson(string);
		} else {
			return null;
		}
	}

	/**
	 * Records without a phone number are ignored, since it is the storage key. A second insert for
	 * the same number replaces the first.
	 */
	public void updateOrInsert(NetShowBean bean) {
		try {
			if (bean == null || TextUtils.isEmpty(bean.phoneNumber)) {
				return;
			}
			String jsonString = JSON.toJSONString(bean);
			if (jsonString != null) {
				sharedPreferences.edit().putString(bean.phoneNumber,
						jsonString).apply();
			}
		} catch (Exception e) {
		}
	}

	public void delete(NetShowBean bean) {
		if (bean != null) {
			delete(bean.phoneNumber);
		}
	}

	public void delete(String accountId) {
		try {
			if (TextUtils.isEmpty(accountId)) {
				return;
			}
			sharedPreferences.edit().remove(accountId).apply();
		} catch (Exception e) {
		}
	}

	public void clear() {
		if (sharedPreferences != null) {
			sharedPreferences.edit().clear().apply();
		}
	}

}
