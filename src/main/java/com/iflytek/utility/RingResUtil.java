/*
 * Builds the download address and the local file name for a ring resource; both return null for a
 * null ring.
 */
package com.iflytek.utility;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.lib.utility.DefaultRingNameBuilder;

/**
 * 铃声下载的地址与保存名
 */
public final class RingResUtil {

    private RingResUtil() {
    }

    public static String getDownloadUrl(RingResItem ring) {
        return ring == null ? null : ring.getAudioUrl();
    }

    /** "名字_编号" 加地址里的后缀，去掉文件名不能用的字符 */
    public static String getSaveName(RingResItem ring, String url) {
        if (ring == null) {
            return null;
        }
        // For example, title Song and id 12 give Song_12, which is filtered; the URL's suffix is
        // then appended outside the filter.
        return DefaultRingNameBuilder.ringNameFilter(ring.getTitle() + "_" + ring.getId()) + StringUtil2.getSuffix(url);
    }
}
