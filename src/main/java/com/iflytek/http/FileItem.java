/*
 * An immutable pair: a source address and the local path its content is saved to.
 */
package com.iflytek.http;

/**
 * 要下载的一个文件：地址和保存路径（ImageDownloader）。
 */
public class FileItem {

    public final String url;

    public final String savePath;

    public FileItem(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }
}
