/*
 * Extends a list MV with its content URLs and counts. It maps each URL to a local file under the
 * directories FolderMgr provides, so the download and later playback use the same path.
 */
package com.iflytek.corebusiness.model.mv;

import com.iflytek.corebusiness.file.FolderMgr;
import com.iflytek.lib.utility.MD5Helper;

import java.io.File;
import java.util.ArrayList;

/**
 * 一个 MV 的详情：视频或图片（srcType）、背景音和计数；下载到 MV 目录下的本地文件
 * （视频 mv/编号.mp4，图片 mvimage/编号/、背景音 mvring/ 下以地址的 MD5 为名）。
 */
public class MvDetail extends MVSimple {

    private static final long serialVersionUID = 1L;

    public String url;

    public String audiourl;

    public int srcType;

    public int videoType;

    public ArrayList<String> picUrls = new ArrayList<String>();

    public long flwct;

    public long commentcnt;

    public String getVideoPath() {
        // The path depends only on id, so the same MV always maps to one .mp4 file.
        return FolderMgr.getInstance().getMvFileSavePath("mv") + File.separator + id + ".mp4";
    }

    public String getPicLocalPath(String picUrl) {
        return FolderMgr.getInstance().getMvFileSavePath("mvimage" + File.separator + id) + File.separator
                + nameOfUrl(picUrl, ".jpg");
    }

    public String getAudioLocalPath() {
        return FolderMgr.getInstance().getMvFileSavePath("mvring") + File.separator + nameOfUrl(audiourl, ".mp3");
    }

    private static String nameOfUrl(String url, String defSuffix) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        String suffix = dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : defSuffix;
        return MD5Helper.md5Encode(String.valueOf(url)) + suffix;
    }
}
