/*
 * Download target for an MV file. The public constructor stores a video as <mvId>.mp4 under the mv
 * folder, while subclasses pass their own folder and a name from nameOfUrl. The state starts as
 * STATE_WAITING and changes only through setFileLoadState.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import com.iflytek.corebusiness.file.FolderMgr;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.utility.MD5Helper;

import java.io.File;

/**
 * 视频类型MV的视频文件：保存为 mv目录/MV的id.mp4
 */
public class MvDownloadItem implements IDownloadItem {
    private String mUrl;
    private String mSavePath;
    private String mSaveName;
    private int mState = STATE_WAITING;

    public MvDownloadItem(String mvId, String url) {
        this(url, "mv", mvId + ".mp4");
    }

    protected MvDownloadItem(String url, String dirName, String saveName) {
        mUrl = url;
        // The save path always ends with a separator, so the name can be appended directly.
        mSavePath = FolderMgr.getInstance().getMvFileSavePath(dirName) + File.separator;
        mSaveName = saveName;
    }

    /**
     * 按地址取文件名：地址的MD5加上地址里的后缀
     */
    protected static String nameOfUrl(String url, String defSuffix) {
        // Drops the query part, then keeps the last dot only if it comes after the last slash.
        // Example: a/b.png?x=1 gives md5(url)+.png, and a.b/c gives md5(url)+defSuffix. The hash
        // covers the full URL including the query, and a null URL hashes as "null".
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        String suffix = dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : defSuffix;
        return MD5Helper.md5Encode(String.valueOf(url)) + suffix;
    }

    @Override
    public String getDownloadUrl() {
        return mUrl;
    }

    @Override
    public String getDestFileSavePath() {
        return mSavePath;
    }

    @Override
    public String getDestFileSaveName() {
        return mSaveName;
    }

    @Override
    public int getFileLoadState() {
        return mState;
    }

    @Override
    public void setFileLoadState(int state) {
        mState = state;
    }
}
