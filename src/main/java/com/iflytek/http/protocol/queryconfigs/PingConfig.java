/*
 * Serializable holder for a single string switch named on, kept exactly as parsed.
 */
package com.iflytek.http.protocol.queryconfigs;

import java.io.Serializable;

public class PingConfig implements Serializable{
    public String on;
}
