/*
 * Plain serializable data for one discount offer, with a single validity check.
 */
package com.iflytek.http.protocol.discountact;

import java.io.Serializable;

/**
 * 一个优惠活动（q_act）：价格按分，feeType 0 为按月、1 为按次，tip 为优惠说明。
 */
public class DiscountAct implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 优惠价（分） */
    public int fee;

    /** 原价（分） */
    public int origFee;

    public int feeType;

    public String tip;

    /**
     * 活动可用：计费类型认得且价格不为负。
     */
    public boolean isValid() {
        // Example: feeType 2 or fee -1 is invalid, while fee 0 passes; origFee and tip are not
        // checked.
        return (feeType == 0 || feeType == 1) && fee >= 0;
    }
}
