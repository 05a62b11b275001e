/*
 * Holds one MV as shown in lists, together with its author and tags. MvDetail extends it with
 * playable content.
 */
package com.iflytek.corebusiness.model.mv;

import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.User;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 列表里的一个 MV：编号、名称、简介、封面、创建时间、是否私有、播放数、作者和标签。
 */
public class MVSimple implements IMvResourceItem, Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String desc;

    public String simg;

    public String createtime;

    public boolean isPrivate;

    public long playcnt;

    public User user;

    public ArrayList<TagIcon> tags = new ArrayList<TagIcon>();

    /**
     * Returns the first tag that has text, or null when none does, through TagIcon.firstValid.
     */
    public TagIcon getFirstValidTag() {
        return TagIcon.firstValid(tags);
    }
}
