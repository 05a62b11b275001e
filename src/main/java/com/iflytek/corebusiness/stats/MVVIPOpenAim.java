/*
 * Records for stats why a user went to open MV membership: the aim and the MV it started from.
 */
package com.iflytek.corebusiness.stats;

import java.io.Serializable;

/**
 * 统计：用户为什么去开通 MV 会员（从哪个 MV、做什么）。
 */
public class MVVIPOpenAim implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aim;

    public String mvId;

    public MVVIPOpenAim(String aim, String mvId) {
        this.aim = aim;
        this.mvId = mvId;
    }
}
