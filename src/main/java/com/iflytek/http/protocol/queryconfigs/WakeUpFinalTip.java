/*
 * Final wake-up tip with a message and a sound. type defaults to 0, changes only through the
 * two-argument constructor and is left out of fastjson output.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WakeUpFinalTip implements Serializable{
    @JSONField(serialize = false)
    public int type = 0;
    public String msg;
    public String sound;

    public WakeUpFinalTip(){};
    public WakeUpFinalTip(int type,String msg){
        this.type = type;
        this.msg = msg;
    }

}
