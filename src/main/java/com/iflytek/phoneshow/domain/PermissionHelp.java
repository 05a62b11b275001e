/*
 * Plain data holder for one permission help entry: six public string fields with no logic, and
 * toString prints each field in quotes for logging.
 */
package com.iflytek.phoneshow.domain;

public class PermissionHelp implements BaseDomain{

	public String content;
	public String iDisplayLength;
	public String iDisplayStart;
	public String image;
	public String phonemodels;
	public String type;

	
	@Override
	public String toString() {
		// Null fields print as null inside the quotes, for example content='null'.
		return "PermissionHelp{" +
				"content='" + content + '\'' +
				", iDisplayLength='" + iDisplayLength + '\'' +
				", iDisplayStart='" + iDisplayStart + '\'' +
				", image='" + image + '\'' +
				", phonemodels='" + phonemodels + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
