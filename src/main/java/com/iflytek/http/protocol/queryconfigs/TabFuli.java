/*
 * Holds one public link string, set directly by whoever fills it.
 */
package com.iflytek.http.protocol.queryconfigs;

import java.io.Serializable;

/**
 * 福利页签（配置项 c:tab:fuli 的值）：页签里打开的网页。
 */
public class TabFuli implements Serializable {

    private static final long serialVersionUID = 1L;

    public String link;
}
