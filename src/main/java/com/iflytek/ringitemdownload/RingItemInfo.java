/*
 * Serializable holder for the id and local file path of a ring being downloaded.
 */
package com.iflytek.ringitemdownload;

import java.io.Serializable;

/**
 * 正在下载的铃声：编号和本地文件。
 */
public class RingItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mId;

    public String mFilePath;
}
