/*
 * Holds one MV membership discount offer: id, title and price, all as text.
 */
package com.iflytek.corebusiness.model.biz;

import java.io.Serializable;

/**
 * MV 会员的优惠活动：标题和优惠价（元/月）。
 */
public class MVVipDiscountAct implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String title;

    public String price;
}
