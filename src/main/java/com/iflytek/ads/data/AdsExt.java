/*
 * Adds two public string fields to the stat fields inherited from Ext.
 */
package com.iflytek.ads.data;

import com.iflytek.stat.Ext;

/** Stat extension of an ad event: the ad platform and, for load results, "1"/"0". */
public class AdsExt extends Ext {
    public String platform;
    public String ret;
}
