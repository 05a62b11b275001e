package com.iflytek.utility;

/**
 * 一个音频文件：显示名与路径
 */
public class AudioItem {

    public String name;
    public String path;

    public AudioItem() {
    }

    public AudioItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
