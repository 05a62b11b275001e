package com.cmsc.cmmusic.common.data;

/** Stand-in for the China Mobile music SDK's MusicInfo (not served): a song's price and validity. */
public class MusicInfo {

    private String price;
    private String crbtValidity;

    /** The price in fen. */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** The last day (yyyyMMdd) the colour ring stays valid. */
    public String getCrbtValidity() {
        return crbtValidity;
    }

    public void setCrbtValidity(String crbtValidity) {
        this.crbtValidity = crbtValidity;
    }
}
