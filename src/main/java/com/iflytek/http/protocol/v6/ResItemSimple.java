/*
 * Flat Serializable holder for one resource item whose 23 public fields are all Strings, including
 * count and duration values, so any numeric use needs parsing by the caller. With no
 * serialVersionUID declared, adding or removing a field changes the computed one and breaks
 * earlier serialized copies.
 */
package com.iflytek.http.protocol.v6;

import java.io.Serializable;

public class ResItemSimple implements Serializable{

    public String id;
    public String title;
    public String singer;
    public String aword;
    public String likecount;
    public String listencount;
    public String canshare;
    public String setlocal;
    public String cansend;
    public String icon;
    public String imagedesc;
    public String isnew;
    public String duration;
    public String fee;
    public String audiourl;
    public String aacurl;
    public String imgurl;
    public String deadline;
    public String smsring;
    public String mobileMusicID;
    public String ringtype;
    public String isuncheck;
    public String operator;
}
