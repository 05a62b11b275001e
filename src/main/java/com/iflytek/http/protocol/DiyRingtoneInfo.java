/*
 * Serializable holder of four public string fields with no defaults or checks, so any of them may
 * be null.
 */
package com.iflytek.http.protocol;

import java.io.Serializable;

/**
 * 开通个性彩铃的一次办理：号码、用户类型、来源和入口位置。
 */
public class DiyRingtoneInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String caller;

    public String userType;

    public String source;

    public String loc;
}
