/*
 * Keeps a map from a key, looked up as a contract id, to a uuid. Empty uuids are skipped on
 * insert, and lookups are guarded against a null map or an empty id.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RingshowPhoneshows implements Serializable {

	public Map<String, String> ids;

	public RingshowPhoneshows() {
		// ids has no initializer, so this always creates the map.
		if (ids == null) {
			ids = new HashMap<String, String>();
		}
	}

	public void addIds(String key, String uuid) {

		// An empty uuid is ignored, so addIds never stores an empty value; the key itself is not
		// checked.
		if (StringUtils.isEmpty(uuid)) {
			return;
		}
		if (ids == null) {
			ids = new HashMap<String, String>();
		}
		ids.put(key, uuid);
	}

	public boolean isEmpty() {
		return ids == null || ids.isEmpty();
	}

	/**
	 * False for an empty or null contract id, even if such a key was added.
	 */
	public boolean contains(String contractId) {
		return ids != null && !StringUtils.isEmpty(contractId) ? ids
				.containsKey(contractId) : false;
	}

	/**
	 * Null when the id is empty or the key is absent.
	 */
	public String getUuid(String contractId) {
		return ids != null && !StringUtils.isEmpty(contractId) ? ids
				.get(contractId) : null;
	}

}
