/*
 * Carries the request duration, request name and response object as strings alongside HTTP
 * completion and error callbacks.
 */
package com.iflytek.phoneshow.player.http;

public class ServerInfo {
    public java.lang.String dur;
    public java.lang.String reqname;
    public java.lang.String resobj;
    

    public ServerInfo(String d, String rn, String ro) {
        dur = d;
        reqname = rn;
        resobj = ro;
    }
    
}
