/*
 * Holds one item being uploaded or shared, with audio, text, image and privacy fields that are
 * mostly public and set directly by callers. A uuid taken from the creation time tags each item.
 * newCopy carries that uuid over, so a copy still matches the original. setWkSrc stores a source
 * code and derives the source type from it. getPics turns the uploaded image URL list into a
 * single string.
 */
package com.iflytek.http.releaseringshow;

import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RingShowReleaseItem implements Serializable {
    /**
     * 本地
     */
    public static final String WK_SRC_FROM_LOCAL = "6";
    /**
     * 回铃
     */
    public static final String WK_SRC_FROM_CALL = "1";
    /**
     * 闹钟
     */
    public static final String WK_SRC_FROM_ALARM = "2";
    /**
     * 短信
     */
    public static final String WK_SRC_FROM_SMS = "3";
    /**
     * 我的回铃音
     */
    public static final String WK_SRC_FROM_MYCALL = "4";
    /**
     * 定制
     */
    public static final String WK_SRC_FROM_DIY = "5";
    /**
     * 手机端收藏
     */
    public static final String WK_SRC_FROM_COLLECTION = "7";

    /**
     * 搜索
     */
    public static final String WK_SRC_FROM_SEARCH = "8";

    /**
     * 从活动来
     */
    public static final String WK_SRC_FROM_ACT = "9";

    /**
     * 公开
     */
    public static final String PRIV_PUBLIC = "1";
    /**
     * 私有
     */
    public static final String PRIV_PRIVATE = "2";
    /**
     * 允许来电秀
     */
    public static final String PERMIT_PHONESHOW = "1";
    /**
     * 禁止来电秀
     */
    public static final String NO_PERMIT_PHONESHOW = "2";

    /**
     * uuid 区分每一次操作
     */
    public final long uuid;

    /**
     * 音频URL 上传时
     */
    public String wkurl;
    /**
     * 酷音的云端酷音网址（分享专用）
     */
    public String serverWkUrl;
    /**
     * 酷音名称
     */
    public String rsname;
    /**
     * 酷音来源类型
     */
    public String wksrctype = "1";
    /**
     * 酷音来源
     */
    public String wksrc;
    /**
     * 酷音ID 分享时
     */
    public String wkno;
    /**
     * 酷音时长
     */
    public String duration;

    /**
     * 活动号
     */
    public String actno;

    /**
     * 临时的图片列表
     */
    public ArrayList<String> tmpBimgs;

    /**
     * 图片的服务器URL集合
     */
    public ArrayList<String> serverBimgs = new ArrayList<String>();

    /**
     * 分享时使用
     */
    public String bimgs;

    /**
     * 酷音简介
     */
    public String cnt;
    /**
     * 位置信息的名称
     */
    public String loc;

    /**
     * 手机型号
     */
    public String pmodel;

    /**
     * 用于是否展示图片操作对话框的标识
     */
    public boolean showDialog;

    /**
     * 酷音名称
     */
    public String wkname;

    /**
     * 是否公开
     */
    public String priv;

    /**
     * 清晰度
     */
    public String setcs;

    /**
     * newCopy does not copy this field, so a copy starts with null here.
     */
    public String mFromLoc;

    public RingShowReleaseItem() {
        // The uuid is the creation time in milliseconds, so two items created in the same
        // millisecond get the same uuid.
        uuid = createUUID();
    }

    /**
     * 创建与原对象uuid相同的对象
     *
     * @param uuid
     */
    private RingShowReleaseItem(long uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a copy with the same uuid. Both image lists get new ArrayLists, so adding to or
     * removing from the copy's lists leaves the original's lists unchanged. A null list stays null
     * in the copy only for tmpBimgs; a null serverBimgs leaves the copy with its own fresh empty
     * list.
     */
    public RingShowReleaseItem newCopy() {
        RingShowReleaseItem newInstance = new RingShowReleaseItem(uuid);
        newInstance.wkurl = wkurl;
        newInstance.serverWkUrl = serverWkUrl;
        newInstance.rsname = rsname;
        newInstance.wksrctype = wksrctype;
        newInstance.wksrc = wksrc;
        newInstance.wkno = wkno;
        newInstance.duration = duration;
        newInstance.actno = actno;
        if (tmpBimgs != null) {
            newInstance.tmpBimgs = new ArrayList<String>(tmpBimgs);
        }
        if (serverBimgs != null) {
            newInstance.serverBimgs = new ArrayList<String>(serverBimgs);
        }
        newInstance.bimgs = bimgs;
        newInstance.cnt = cnt;
        newInstance.loc = loc;
        newInstance.pmodel = pmodel;
        newInstance.showDialog = showDialog;
        newInstance.wkname = wkname;
        newInstance.priv = priv;
        newInstance.setcs = setcs;
        return newInstance;
    }

    /**
     * 创建uuid
     */
    private long createUUID() {
        return System.currentTimeMillis();
    }

    /**
     * Always stores the code. When it is non-empty, any of the nine known codes "1" to "9" sets
     * the type to "1" and any other code sets it to "2". For example, "7" gives "1" and "10" gives
     * "2". An empty or null code leaves the previous type in place.
     */
    public void setWkSrc(String wkSrc) {
        wksrc = wkSrc;
        if (StringUtils.isNotEmpty(wkSrc)) {
            if (WK_SRC_FROM_CALL.equals(wkSrc) || WK_SRC_FROM_ALARM.equals(wkSrc)
                    || WK_SRC_FROM_SMS.equals(wkSrc) || WK_SRC_FROM_COLLECTION.equals(wkSrc)
                    || WK_SRC_FROM_DIY.equals(wkSrc) || WK_SRC_FROM_LOCAL.equals(wkSrc)
                    || WK_SRC_FROM_MYCALL.equals(wkSrc) || WK_SRC_FROM_SEARCH.equals(wkSrc) || WK_SRC_FROM_ACT.equals(wkSrc)) {
                wksrctype = "1";
            } else {
                wksrctype = "2";
            }
        }
    }

    /**
     * Joins the server image URLs with "|" and adds no trailing separator. For example, [a, b, c]
     * gives "a|b|c". A null or empty list gives "".
     */
    public String getPics() {
        String pics = "";
        if (serverBimgs != null && !serverBimgs.isEmpty()) {
            final int size = serverBimgs.size();
            for (int i = 0; i < size; i++) {
                if (i != size - 1) {
                    pics += serverBimgs.get(i) + "|";
                } else {
                    pics += serverBimgs.get(i);
                }
            }
        }
        return pics;
    }
}
