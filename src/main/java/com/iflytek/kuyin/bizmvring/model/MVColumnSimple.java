/*
 * A ranking column as returned by the server, copied field by field from its protobuf form and
 * shown as a list item through IMvResourceItem.
 */
package com.iflytek.kuyin.bizmvring.model;

import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.kuyin.service.entity.MVColProtobuf;

import java.io.Serializable;

/**
 * MV栏目（榜单）
 */
public class MVColumnSimple implements IMvResourceItem, Serializable {
    private static final long serialVersionUID = -2604718870311874417L;

    public String id;
    public String name;
    public String type;
    public String resType;
    //栏目头图，为空时不显示头部
    public String simg;
    public String desc;
    //最近更新时间
    public String leastUpdateDate;

    /**
     * Each protobuf field is copied once, so col must not be null. The protobuf update time goes
     * into leastUpdateDate.
     */
    public MVColumnSimple(MVColProtobuf.MVCol col) {
        id = col.getId();
        name = col.getName();
        type = col.getType();
        resType = col.getRestype();
        simg = col.getSimg();
        desc = col.getDesc();
        leastUpdateDate = col.getUpdtm();
    }
}
