/*
 * Describes a work's author. The flags come straight from the data, and the tags list starts empty
 * rather than null when the object is built here.
 */
package com.iflytek.corebusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作品的作者：编号、昵称、头像、会员身份、是否已关注和标签。
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String usid;

    public String usrName;

    public String usrPic;

    public boolean diyvip;

    public boolean mvvip;

    public boolean isLiked;

    public ArrayList<TagIcon> tags = new ArrayList<TagIcon>();

    /**
     * 个性彩铃会员和 MV 会员都是。
     */
    public boolean isSuperVip() {
        // False unless both memberships are set.
        return diyvip && mvvip;
    }

    public TagIcon getFirstValidTag() {
        return TagIcon.firstValid(tags);
    }
}
