/*
 * Serializable ad payload holding text fields, size values and image entries; getImgList flattens
 * the image entries into their url strings.
 */
package com.iflytek.ads.akad;

import com.iflytek.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AkAdInfo implements Serializable {
    public String btntext;
    public String desc;
    public String ext_text;
    public String title;
    public Imgs[] imgs;//广告图片url
    public String w;
    public String h;
    public String logo;
    public String contentimg;

    /**
     * Builds a new list on each call, empty when CollectionUtils.isEmpty reports imgs as empty;
     * two entries give two urls in array order.
     */
    public List<String> getImgList() {
        List<String> list = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(imgs)) {
            for (int i = 0; i < imgs.length; i++) {
                list.add(imgs[i].url);
            }
        }
        return list;
    }

    private class Imgs implements Serializable {
        public String url;
    }
}
