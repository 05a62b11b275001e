/*
 * Groups the permission help entries for one phone model; toString prints the model and the list's
 * own string form.
 */
package com.iflytek.phoneshow.domain;

import java.util.List;

public class PermissionInfo implements BaseDomain{

	public String phonemodel;

	public List<PermissionHelp> help;

	@Override
	public String toString() {
		return "PermissionInfo{" +
				"phonemodel='" + phonemodel + '\'' +
				", help=" + help +
				'}';
	}
}
