package com.iflytek.http.protocol.queryfreesendskin;

import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.ThemeLoadListener;

/**
 * 送歌：先请求主题列表（ThemeRequestHelper），再下载所选主题的图片（SendSongThemeManager）。
 */
public interface FreeSendThemeListener extends ThemeRequestListener, ThemeLoadListener {

    /** 主题图片已下载好 */
    int STATE_OK = ThemeLoadItem.STATE_OK;
}
