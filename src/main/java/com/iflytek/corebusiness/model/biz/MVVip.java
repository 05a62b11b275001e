/*
 * Holds MV membership status and end time. Only a status of exactly "1" counts as membership, so a
 * null status means not a member.
 */
package com.iflytek.corebusiness.model.biz;

import java.io.Serializable;

/**
 * MV 会员状态：status 为 "1" 时是会员。
 */
public class MVVip implements Serializable {

    private static final long serialVersionUID = 1L;

    public String status;

    public String endtime;

    public boolean isMVVip() {
        return "1".equals(status);
    }
}
