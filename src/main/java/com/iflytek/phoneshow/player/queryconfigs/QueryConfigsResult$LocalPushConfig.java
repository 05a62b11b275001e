/*
 * Plain holder that QueryConfigsResult creates and fills from each push alarm entry.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import java.io.Serializable;

public class QueryConfigsResult$LocalPushConfig implements Serializable {
    private static final long serialVersionUID = 1315641188452082478L;

    public String text;
    public long   interval;
    public boolean isalarm;
    public String id;
}
