/*
 * Holds the ring-show display settings parsed from one JSON object, which QueryConfigsResult
 * builds for its ring-show extend key. The constructor reads each known key only when present, so
 * missing keys keep the field defaults: empty tip and image lists, an animation value of 1000, and
 * null strings. The two list keys carry JSON array text that is parsed into string lists,
 * replacing the defaults. getRandomImg then draws one entry from the parsed image list.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.player.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 铃声秀展示配置
 * 
 */
public class QueryConfigsResult$RingShowDisplayInfo implements Serializable {
    public List<String> mRefTips = new ArrayList<String>();
    public List<String> mDefImgs = new ArrayList<String>();
    public String mShareUrl;
    public String mCoinTip;
    public String mRingcolRootid;

    public int mAnimationDur = 1000;

    public String mUseingCount;

    public QueryConfigsResult$RingShowDisplayInfo(JSONObject jsonobj) {
        // 刷新提示语
        if (jsonobj.containsKey("refreshtips")) {
            String str = jsonobj.getString("refreshtips");
            JSON.parseArray(str);
            mRefTips = JSONArray.parseArray(str, String.class);
        }

        if (jsonobj.containsKey("showcounttips")) {
            mUseingCount = jsonobj.getString("showcounttips");
        }

        // 默认图片列表
        if (jsonobj.containsKey("addshowdefimg")) {
            String imgs = jsonobj.getString("addshowdefimg");
            JSON.parseArray(imgs);
            mDefImgs = JSONArray.parseArray(imgs, String.class);
        }

        // 送花动画时长
        if (jsonobj.containsKey("sendflweffectstime")) {
            String stime = jsonobj.getString("sendflweffectstime");
            // A present key is parsed with 2000 passed as NumberUtil.parseInt's second argument,
            // which differs from the 1000 kept when the key is absent.
            mAnimationDur = NumberUtil.parseInt(stime, 2000);
        }

        if (jsonobj.containsKey("shurl")) {
            mShareUrl = jsonobj.getString("shurl");
        }

        if (jsonobj.containsKey("mtip")) {
            mCoinTip = jsonobj.getString("mtip");
        }

        if (jsonobj.containsKey("ringcolrootid")) {
            mRingcolRootid = jsonobj.getString("ringcolrootid");
        }
    }

    /**
     * 获取默认图
     */
    public String getRandomImg() {
        // Guards against a null list as well as an empty one, since fastjson's parseArray can
        // return null.
        if (mDefImgs == null || mDefImgs.isEmpty()) {
            return null;
        }
        Random random = new Random();
        // nextInt(size) yields 0 to size-1, so with three images the index is 0, 1 or 2, each
        // equally likely; a new Random is made on every call.
        int index = random.nextInt(mDefImgs.size());
        return mDefImgs.get(index);
    }
}
