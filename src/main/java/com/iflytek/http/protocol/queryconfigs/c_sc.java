package com.iflytek.http.protocol.queryconfigs;

import java.io.Serializable;

/**
 * 分享配置（配置项 c:sc 的值）：分享网址的根。
 */
public class c_sc implements Serializable {

    private static final long serialVersionUID = 1L;

    public String shareroot;
}
