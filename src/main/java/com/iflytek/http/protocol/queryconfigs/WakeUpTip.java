/*
 * One wake-up tip. The server supplies a sound and a msgs array. WakeUpInfo expands msgs into
 * separate instances, each holding one msg and type 0 for launch or 1 for the mv tab. fastjson
 * leaves type and msg out of serialization.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WakeUpTip implements Serializable{
    public static final int TYPE_OF_LAUNCH = 0;
    public static final int TYPE_OF_MV_TAB = 1;
    @JSONField(serialize = false)
    public int type = 0;
    @JSONField(serialize = false)
    public String msg;
    public String sound;
    /**拼凑内容使用，服务器使用*/
    public String msgs[];

    public WakeUpTip(){}
    public WakeUpTip(int type,String msg){
        this.type = type;
        this.msg = msg;
    }
}
