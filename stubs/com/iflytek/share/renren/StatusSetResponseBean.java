package com.iflytek.share.renren;

/** Answer of a status publish. */
public class StatusSetResponseBean {
    private final int result;

    public StatusSetResponseBean(int result) {
        this.result = result;
    }

    public int getResult() { return result; }
}
