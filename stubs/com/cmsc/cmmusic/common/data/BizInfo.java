package com.cmsc.cmmusic.common.data;

/** Stand-in for the China Mobile music SDK's BizInfo (not served): a business code and its price. */
public class BizInfo {

    private String bizCode;
    private String salePrice;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /** The price in fen. */
    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }
}
