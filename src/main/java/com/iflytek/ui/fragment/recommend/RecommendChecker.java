/*
 * Answers per-ring questions for the recommend lists from the app session's ConfigInfo, so the
 * answers change when the login or config changes. Whether a ring can be set as colour ring
 * depends on the logged-in user's operator, or 0 when there is no config or no login. getPriceMode
 * and getColorRingLabel build on that test, and getLocalPath derives the name of the download
 * file. Everything except getLocalPath is static, so the singleton is needed only for that method.
 */
package com.iflytek.ui.fragment.recommend;

import android.content.Context;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.FileNameHelper;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;

/**
 * What the user may do with a ring of the lists: set it as colour ring (for the operator of the
 * logged-in user's number), its price mode (bit flags: 1 cool ring, 2 colour ring, 4 new, 8 hot),
 * whether the user is a member (a DIY ring user), the label of the colour-ring button, and where
 * its download is saved.
 */
public class RecommendChecker {

    private static RecommendChecker instance;

    public static synchronized RecommendChecker getInstance() {
        if (instance == null) {
            instance = new RecommendChecker();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    private static int getOperator() {
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        // Without a config or a login the operator is 0, and every ring check is made with that
        // value.
        return config != null && config.isLogin() ? config.getOperator() : 0;
    }

    public static boolean canSetColorRing(RingResItem item) {
        return item != null && item.isCanSetColorRing(getOperator());
    }

    /** A ring the user can do something with: set it as colour ring. */
    public static boolean isValidRing(RingResItem item) {
        return canSetColorRing(item);
    }

    /**
     * The same test as canSetColorRing.
     */
    public static boolean isRecommend(RingResItem item) {
        return canSetColorRing(item);
    }

    /**
     * Sums the flags. Cool ring (1) and colour ring (2) exclude each other, and cool ring wins;
     * hot (8) and new (4) are then added. For example, a hot, new ring that can be set as colour
     * ring gives 2 + 8 + 4 = 14. Unlike canSetColorRing, this method needs a non-null item.
     */
    public static int getPriceMode(RingResItem item) {
        int mode = 0;
        if (item.isCoolRingRes()) {
            mode += 1;
        } else if (canSetColorRing(item)) {
            mode += 2;
        }
        if (item.isHotIcon()) {
            mode += 8;
        }
        if (item.isNewIcon()) {
            mode += 4;
        }
        return mode;
    }

    public static boolean isVip() {
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        return config != null && config.isDiyRingUser2();
    }

    /** "彩铃", with how many users set it, and "免费" (members) or "会员免费" for cool rings. */
    public static String getColorRingLabel(Context context, RingResItem item) {
        String label = context.getString(R.string.work_menu_colorring);
        // The count is shown only for a ring that can be set, and only when its count is non-empty
        // and not "0".
        if (canSetColorRing(item) && StringUtils.isNotEmpty(item.mDiyRingCount) && !"0".equals(item.mDiyRingCount)) {
            label = String.format(context.getString(R.string.work_menu_colorring_with_nub),
                    NumberFormatHelper.formatDiyCount(item.mDiyRingCount));
        }
        // Bit 1 marks a cool ring. Members get the free sign appended, everyone else the
        // member-free sign.
        if ((getPriceMode(item) & 1) != 0) {
            label += context.getString(isVip() ? R.string.free_sign : R.string.vip_free_sign);
        }
        return label;
    }

    /** The file a download of the ring from url is saved as: title_app_singer plus url's suffix. */
    public String getLocalPath(RingResItem item, String url) {
        String title = item.getTitle();
        String singer = item.mSinger;
        // Returns null when title and singer are both empty, or when url is empty; one of the two
        // names is enough.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(singer) || StringUtils.isEmpty(url)) {
            return null;
        }
        // Each asterisk becomes "x" and a missing part becomes empty. For example, title "A*B"
        // with no singer gives "AxB_" + app name + "_" before toFileName.
        String name = (title == null ? "" : title.replaceAll("[*]", "x")) + "_"
                + MyApplication.getInstance().getString(R.string.app_name) + "_"
                + (singer == null ? "" : singer.replaceAll("[*]", "x"));
        return StoragePathHelper.getDownloadDir() + FileNameHelper.toFileName(name) + StringUtil2.getSuffix(url);
    }
}
